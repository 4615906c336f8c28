package com.dalvevia.guanguan.Fragment;

import org.androidannotations.api.builder.FragmentBuilder;

public class ProductFragment_$FragmentBuilder_
    extends FragmentBuilder<ProductFragment_$FragmentBuilder_, ProductFragment>
{


    @Override
    public ProductFragment build() {
        // Creates the binding subclass and attaches the builder's arguments.
        ProductFragment_ fragment_ = new ProductFragment_();
        fragment_.setArguments(args);
        return fragment_;
    }

}
