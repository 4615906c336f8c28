package com.dalvevia.guanguan;

/**
 * Has no members. The GlobalConfig$ enums use its name as a shared prefix.
 */
public interface GlobalConfig {
}
