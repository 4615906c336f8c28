package com.dalvevia.guanguan.interfaces;

import java.io.Serializable;

/**
 * Marks a view model. ViewModelRouter passes it to the next screen as the Serializable extra "viewmodel".
 */
public interface ViewModelProtocol extends Serializable {
}
