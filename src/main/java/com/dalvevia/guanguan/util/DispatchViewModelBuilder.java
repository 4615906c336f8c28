package com.dalvevia.guanguan.util;

import java.lang.reflect.Field;
import java.net.URLDecoder;

/**
 * Builds the view model named by an in-app link's action, the text after {@code gg_dispatch??}:
 * {@code ClassSimpleName} or {@code ClassSimpleName?field=value&field=value}. The class is looked up in the
 * ViewModel package, then in ViewModel.Order, and made with its no-arg constructor; each field (public or not,
 * declared by the class itself) is then set from its URL-encoded value, converted to the field's type (int, float,
 * boolean or String).
 * Examples: {@code gg_dispatch??SaleListViewModel}, {@code gg_dispatch??ProductDetailViewModel?productId=3}.
 */
public class DispatchViewModelBuilder {

    private final String actionStr;

    public DispatchViewModelBuilder(String actionStr) {
        this.actionStr = actionStr;
    }

    public Object build() throws Exception {
        String[] parts = actionStr.split("\\?", 2);
        Class<?> type;
        try {
            type = Class.forName("com.dalvevia.guanguan.ViewModel." + parts[0]);
        } catch (ClassNotFoundException e) {
            type = Class.forName("com.dalvevia.guanguan.ViewModel.Order." + parts[0]);
        }
        Object viewModel = type.newInstance();
        if (parts.length == 2) {
            for (String pair : parts[1].split("&")) {
                String[] keyValue = pair.split("=", 2);
                Field field = type.getDeclaredField(keyValue[0]);
                field.setAccessible(true);
                String value = keyValue.length == 2 ? URLDecoder.decode(keyValue[1], "UTF-8") : "";
                Class<?> fieldType = field.getType();
                if (fieldType == int.class || fieldType == Integer.class) {
                    field.set(viewModel, Integer.parseInt(value));
                } else if (fieldType == float.class || fieldType == Float.class) {
                    field.set(viewModel, Float.parseFloat(value));
                } else if (fieldType == boolean.class || fieldType == Boolean.class) {
                    field.set(viewModel, Boolean.parseBoolean(value));
                } else {
                    field.set(viewModel, value);
                }
            }
        }
        return viewModel;
    }
}
