package com.dalvevia.guanguan.Fragment;

import org.androidannotations.api.builder.FragmentBuilder;

public class CustomWithPictureFragment_$FragmentBuilder_
    extends FragmentBuilder<CustomWithPictureFragment_$FragmentBuilder_, CustomWithPictureFragment>
{


    /**
     * Creates the binding subclass, not the plain class, and attaches the builder's arguments.
     */
    @Override
    public CustomWithPictureFragment build() {
        CustomWithPictureFragment_ fragment_ = new CustomWithPictureFragment_();
        fragment_.setArguments(args);
        return fragment_;
    }

}
