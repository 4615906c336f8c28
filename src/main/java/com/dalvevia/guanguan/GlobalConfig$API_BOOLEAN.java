package com.dalvevia.guanguan;

/**
 * Three-valued flag in which NONE is kept apart from TRUE and FALSE.
 */
public enum GlobalConfig$API_BOOLEAN {
    NONE,
    TRUE,
    FALSE;
}
