/*
 * Checks that order-list parsing turns the server's numeric codes into the app's enums. A
 * hand-built JSON reply goes through AllOrdersPageCallback into a fresh OrderListViewModel, and
 * the test reads the resulting items back. Each order in the array carries one encoding case, and
 * the assertions pick orders by list position, so the array order matters.
 */
package com.dalvevia.guanguan.ViewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalvevia.guanguan.GlobalConfig;
import com.dalvevia.guanguan.Model.OrderItem;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The order list parses the server's encodings: statuses 100..800, booleans 0/1/2 by ordinal, pay types 0..3. */
@RunWith(RobolectricTestRunner.class)
public class ServerEncodingTest {
    /**
     * The callback requires a listener, but results are read only from the view model, so both
     * callbacks do nothing.
     */
    private static final ViewModelActionListener NO_LISTENER = new ViewModelActionListener() {
        @Override
        public void onViewModelActionStart(int requestType) {
        }

        @Override
        public void onViewModelActionComplte(int requestType, String errorMessage) {
        }
    };

    /**
     * Wraps the items in a status-200 reply under data.items and calls onAPIRequestComplete
     * directly; the items are read straight after that call returns.
     */
    private static ArrayList<OrderItem> parse(String items) throws Exception {
        OrderListViewModel viewModel = new OrderListViewModel();
        JSONObject reply = new JSONObject("{\"status\":200,\"message\":\"ok\",\"data\":{\"items\":" + items + "}}");
        new AllOrdersPageCallback(viewModel, false, NO_LISTENER).onAPIRequestComplete(new ApiResponse(reply));
        return viewModel.getAllItems();
    }

    @Test
    public void orderStatusesAndBooleansDecodeAsTheServerSendsThem() throws Exception {
        // Booleans go by ordinal: order_type 1 gives TRUE and 2 gives FALSE, and book_type 0 gives
        // NONE; order 3 sends "1" as a string and still gives TRUE.
        ArrayList<OrderItem> orders = parse("[{\"order_id\":1,\"order_status\":100,\"order_type\":1,\"book_type\":0,"
                + "\"paid_list\":[{\"id\":7,\"amount\":20.5,\"pay_type\":3,\"amount_type\":2}]},"
                + "{\"order_id\":2,\"order_status\":150,\"order_type\":2},{\"order_id\":3,\"order_status\":200,\"order_type\":\"1\"},"
                + "{\"order_id\":4,\"order_status\":300},{\"order_id\":5,\"order_status\":400},{\"order_id\":6,\"order_status\":800},"
                + "{\"order_id\":7,\"order_status\":500,\"order_type\":3}]");
        assertEquals(OrderItem.ORDER_STATUS.WAIT_PAY, orders.get(0).status);
        assertEquals(GlobalConfig.API_BOOLEAN.TRUE, orders.get(0).isNormalType);
        assertEquals(GlobalConfig.API_BOOLEAN.NONE, orders.get(0).bookType);
        assertEquals(GlobalConfig.ORDER_PAY_TYPE.BALANCE, orders.get(0).paiedList.get(0).payType);
        // The parsed amount is compared as a float within 0.001, because 20.5 is held as a float.
        assertEquals(20.5f, orders.get(0).paiedList.get(0).amount, 0.001f);
        assertEquals(OrderItem.ORDER_STATUS.PAYING, orders.get(1).status);
        assertEquals(GlobalConfig.API_BOOLEAN.FALSE, orders.get(1).isNormalType);
        assertEquals(OrderItem.ORDER_STATUS.PAYED, orders.get(2).status);
        assertEquals(GlobalConfig.API_BOOLEAN.TRUE, orders.get(2).isNormalType);
        assertEquals(OrderItem.ORDER_STATUS.COMMENT, orders.get(3).status);
        assertEquals(OrderItem.ORDER_STATUS.COMPLETE, orders.get(4).status);
        assertEquals(OrderItem.ORDER_STATUS.CANCELED, orders.get(5).status);
        // Index 6 is order 7: status 500 and order_type 3 are outside the known codes, and both
        // decode to null.
        assertNull("an unknown status decodes to null", orders.get(6).status);
        assertNull("a boolean past FALSE decodes to null", orders.get(6).isNormalType);
    }
}
