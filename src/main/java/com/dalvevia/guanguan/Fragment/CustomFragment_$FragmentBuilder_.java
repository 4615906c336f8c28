package com.dalvevia.guanguan.Fragment;

import org.androidannotations.api.builder.FragmentBuilder;

public class CustomFragment_$FragmentBuilder_
extends FragmentBuilder<CustomFragment_$FragmentBuilder_, CustomFragment> {
    @Override
    public CustomFragment build() {
        // Always builds the subclass, so view binding takes place. Arguments are passed through
        // unchanged.
        CustomFragment_ customFragment_ = new CustomFragment_();
        customFragment_.setArguments(this.args);
        return customFragment_;
    }
}
