package com.dalvevia.guanguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevia.guanguan.ViewModel.OrderListViewModel;
import com.dalvevia.guanguan.ViewModel.ProductDetailViewModel;
import com.dalvevia.guanguan.activity.OrderListActivity_;
import com.dalvevia.guanguan.activity.Order.CompleteOrderActivity_;
import com.dalvevia.guanguan.activity.Order.PayMultiActivity_;
import com.dalvevia.guanguan.ViewModel.StudioDetailViewModel;
import com.dalvevia.guanguan.activity.ProductDetailActivity_;
import com.dalvevia.guanguan.activity.Order.ChooseGenerateProductOrderWayActivity_;
import com.dalvevia.guanguan.activity.Order.GenerateProductBookOrderActivity_;
import com.dalvevia.guanguan.activity.Order.GenerateProductOrderActivity_;
import com.dalvevia.guanguan.activity.Order.PayProductOrderActivity_;
import com.dalvevia.guanguan.activity.StudioDetailActivity_;
import com.dalvevia.guanguan.activity.Order.ChooseStudioTimeActivity_;
import com.dalvevia.guanguan.activity.Order.GenerateStudioBookOrderActivity_;
import com.dalvevia.guanguan.activity.Order.PayBookProductFeeActivity_;
import com.dalvevia.guanguan.activity.Order.PayStudioBookFeeActivity_;
import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiClient;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.stubserver.StubServer;
import com.dalvevia.guanguan.util.SignUtil;
import com.dalvevia.guanguan.util.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        registerFreshUser();
    }

    /** Job 1: studio detail's book button, the time picker, submit, then the deposit paid from the balance. */
    @Test
    public void bookStudioPickTimeAndPayDeposit() throws Exception {
        Activity studio = open(StudioDetailActivity_.class, new StudioDetailViewModel(1, "光影时光摄影工作室"));
        waitShown(studio, "光影时光摄影工作室");
        studio.findViewById(R.id.activity_studio_detail_btn_want).performClick();
        Activity book = nextScreen(studio);
        assertEquals(GenerateStudioBookOrderActivity_.class, book.getClass());
        assertTrue(AppDriver.texts(book.getWindow().getDecorView()).toString().contains("预约金：￥100.0"));

        book.findViewById(R.id.gg_order_book_tv_time).performClick();
        Activity picker = nextScreen(book);
        assertEquals(ChooseStudioTimeActivity_.class, picker.getClass());
        AdapterView<?> grid = picker.findViewById(2131624096);
        waitUntil(() -> grid.getAdapter().getCount() == 20);
        AppDriver.idle(100);
        List<String> cells = AppDriver.texts(grid);
        assertEquals("今天", cells.get(0));
        assertEquals("明天", cells.get(2));
        assertTrue(cells.contains(LocalDate.now().plusDays(3).toString()));
        int position = 4 + 14 - 7; // today's 14:00
        grid.performItemClick(grid.getChildAt(position), position, position);
        String pickedTime = LocalDate.now() + " 14:00";
        assertTrue(texts(book).contains(pickedTime));

        book.findViewById(R.id.gg_generate_studio_book_order_commit_btn).performClick();
        Activity deposit = nextScreen(book);
        assertEquals(PayStudioBookFeeActivity_.class, deposit.getClass());
        waitShown(deposit, "我的余额：￥500.0");
        assertTrue(texts(deposit).contains("预约时间：" + pickedTime));
        deposit.findViewById(R.id.balance).performClick();
        deposit.findViewById(R.id.commit).performClick();
        confirm();
        Activity price = nextScreen(deposit);
        assertEquals(PayBookProductFeeActivity_.class, price.getClass());
        waitShown(price, "我的余额：￥400.0");
        assertTrue(texts(price).contains("￥100.0")); // the deposit paid so far

        // No price was set: the user types the one agreed with the studio; the rest is what is left to pay.
        type(price.findViewById(R.id.activity_pay_book_product_fee_zuopinjiage2), "300");
        assertTrue(texts(price).contains("200.0"));
        price.findViewById(R.id.balance).performClick();
        price.findViewById(R.id.activity_pay_book_product_fee_commit_button).performClick();
        confirm();
        Activity done = nextScreen(price);
        assertEquals(CompleteOrderActivity_.class, done.getClass());
        List<String> shown = texts(done);
        assertTrue(shown.toString(), shown.contains("订单状态：已支付") && shown.contains("￥ 300.0"));
        assertTrue(shown.contains("￥300.0")); // paid from the balance: deposit and rest
        assertEquals(200.0, balance(), 0.001);
    }

    /** Job 2: product detail's buy, the way chooser, size, colour, receiver, address and card pickers, submit; the pay screen shows it. */
    @Test
    public void buyProductWithAddressAndCard() throws Exception {
        call(cb -> ApiClient.getInstance().addDeliverAddress("北京市东城区测试路1号", "订单测试", "100000", "13700000000", "13700000000", cb));
        Activity detail = open(ProductDetailActivity_.class, new ProductDetailViewModel(4, false));
        waitShown(detail, "儿童成长相册");
        detail.findViewById(R.id.buy).performClick();
        Activity way = nextScreen(detail);
        assertEquals(ChooseGenerateProductOrderWayActivity_.class, way.getClass());
        way.findViewById(R.id.activity_choose_generate_order_way_phone_book).performClick();
        Activity form = nextScreen(way);
        assertEquals(GenerateProductOrderActivity_.class, form.getClass());
        tapRow(form.findViewById(R.id.sizeButtonList), 1);
        tapRow(form.findViewById(R.id.colorButtonList), 1);
        type(form.findViewById(R.id.nameField), "张三");
        form.findViewById(R.id.addressField).performClick();
        Activity addresses = nextScreen(form);
        tapRow(addresses, "北京市东城区测试路1号");
        assertTrue(texts(form).contains("北京市东城区测试路1号"));
        form.findViewById(R.id.cardField).performClick();
        Activity cards = nextScreen(form);
        tapRow(cards, "新人10元代金券");
        assertTrue(texts(form).contains("使用10.0元优惠券"));
        assertTrue(texts(form).contains("￥ 689.0"));

        form.findViewById(R.id.commitButton).performClick();
        Activity pay = nextScreen(form);
        assertEquals(PayProductOrderActivity_.class, pay.getClass());
        waitShown(pay, "我的余额：￥500.0");
        List<String> shown = texts(pay);
        assertTrue(shown.toString(), shown.contains("￥ 689.0"));
        assertTrue(shown.contains("订单状态：待支付"));
        assertTrue(shown.toString().contains("颜色:   蓝色封面"));
        assertTrue(shown.toString().contains("姓名:   张三"));
    }

    /** Job 3: a custom product's booking: time, custom fee, card, total; submit; its pay screen. */
    @Test
    public void bookCustomProduct() throws Exception {
        Activity detail = open(ProductDetailActivity_.class, new ProductDetailViewModel(5, false));
        waitShown(detail, "胡同情侣写真");
        detail.findViewById(R.id.buy).performClick();
        Activity form = nextScreen(detail);
        assertEquals(GenerateProductBookOrderActivity_.class, form.getClass());
        List<String> shown = texts(form);
        assertTrue(shown.toString(), shown.contains("￥ 300.0") && shown.contains("￥ 1599.0"));

        form.findViewById(R.id.timeField).performClick();
        Activity picker = nextScreen(form);
        AdapterView<?> grid = picker.findViewById(2131624096);
        waitUntil(() -> grid.getAdapter().getCount() == 20);
        grid.performItemClick(grid.getChildAt(1), 1, 1); // tomorrow
        AppDriver.idle(100);
        int position = 4 + 16 - 7;
        grid.performItemClick(grid.getChildAt(position), position, position);
        assertTrue(texts(form).contains(LocalDate.now().plusDays(1) + " 16:00"));

        form.findViewById(R.id.cardField).performClick();
        tapRow(nextScreen(form), "新人9折卡");
        assertTrue(texts(form).contains("￥ 1439.1"));

        form.findViewById(R.id.commitButton).performClick();
        Activity pay = nextScreen(form);
        assertEquals(PayBookProductFeeActivity_.class, pay.getClass());
        waitShown(pay, "我的余额：￥500.0");
        shown = texts(pay);
        assertTrue(shown.toString(), shown.contains("实付金额：1439.1"));
        assertTrue(shown.contains("预约时间：" + LocalDate.now().plusDays(1) + " 16:00"));
        assertTrue(shown.contains("订单状态：已预约")); // nothing paid yet; a status parsed as null would show none
    }

    /** Job 4: from the order list, split payment: part now from the balance, then Alipay for more, which stays unpaid. */
    @Test
    public void payPartFromBalanceThenAlipayFails() throws Exception {
        long id = productOrder(1);
        Activity list = openOrderList();
        tapRow(list, "经典白纱婚纱照套系");
        Activity pay = nextScreen(list);
        assertEquals(PayProductOrderActivity_.class, pay.getClass());
        waitShown(pay, "我的余额：￥500.0");
        pay.findViewById(R.id.multipayButton).performClick();
        Activity multi = nextScreen(pay);
        assertEquals(PayMultiActivity_.class, multi.getClass());
        waitShown(multi, "我的余额：￥500.0");
        assertTrue(texts(multi).contains("￥2999.0"));
        type(multi.findViewById(R.id.needPayContent), "300");
        multi.findViewById(R.id.balance).performClick();
        multi.findViewById(R.id.commitButton).performClick();
        confirm();
        Activity rest = nextScreen(multi);
        assertEquals(PayMultiActivity_.class, rest.getClass());
        waitShown(rest, "我的余额：￥200.0");
        List<String> shown = texts(rest);
        assertTrue(shown.toString(), shown.contains("订单总价（已支付 ￥300.0）") && shown.contains("￥2699.0"));
        assertTrue(shown.contains("订单状态：支付中"));

        type(rest.findViewById(R.id.needPayContent), "500");
        rest.findViewById(R.id.ali).performClick();
        rest.findViewById(R.id.commitButton).performClick();
        alert("支付失败");
        assertEquals(2699.0, order(id).getDouble("amount_remained"), 0.001);
        assertEquals(150, order(id).getInt("order_status"));
    }

    // ---------------------------------------------------------------- helpers

    private static int users;

    /** Registers a new user (balance 500.00, the new-user cards) through the app's ApiClient, and logs it in. */
    private static void registerFreshUser() throws Exception {
        String mobile = String.format("137%04d%04d", (System.currentTimeMillis() / 1000) % 10000, ++users);
        String token = call(cb -> ApiClient.getInstance().checkRegisterVc(mobile, cb)).jsonObject.getString("token");
        String code = StubServer.lastSmsCode(mobile);
        String commit = call(cb -> ApiClient.getInstance().checkedRegisterVc(mobile, code, token, cb)).jsonObject.getString("token");
        ApiResponse user = call(cb -> ApiClient.getInstance().addUserInfo("订单测试", mobile, SignUtil.md5Hex("123456"), code, commit, cb));
        UserSession.getInstance().updateUser(user.jsonObject);
    }

    private interface Request {
        void send(ApiCallback callback);
    }

    private static ApiResponse call(Request request) throws Exception {
        ApiResponse[] out = new ApiResponse[1];
        request.send(r -> out[0] = r);
        waitUntil(() -> out[0] != null);
        assertTrue(String.valueOf(out[0]), out[0].isSuccess);
        return out[0];
    }

    private static void waitUntil(java.util.function.BooleanSupplier condition) throws Exception {
        assertTrue(AppDriver.waitUntil(condition, 10000));
    }

    /** Starts the screen of a view model as ViewModelRouter does. */
    private static Activity open(Class<? extends Activity> screen, java.io.Serializable viewModel) throws Exception {
        return AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("viewmodel", viewModel));
    }

    /** The next screen the app starts, waiting for the server's reply that leads to it. */
    private static Activity nextScreen(Activity from) throws Exception {
        Activity[] out = new Activity[1];
        waitUntil(() -> {
            try {
                return (out[0] = AppDriver.next(from)) != null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return out[0];
    }

    private static List<String> texts(Activity activity) {
        return AppDriver.texts(activity.getWindow().getDecorView());
    }

    private static void waitShown(Activity activity, String text) throws Exception {
        waitUntil(() -> texts(activity).contains(text));
    }

    /** Types into the EditText inside a TextField (or the view itself when it is one). */
    private static void type(View field, String text) {
        EditText edit = field instanceof EditText ? (EditText) field : first(field, EditText.class);
        edit.setText(text);
    }

    private static <T> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the positive button of the latest confirmation dialog. */
    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The message of the latest SweetAlert shown by LoadingDialogManager, once it is there. */
    private static String alert(String expected) throws Exception {
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView content = d == null ? null : d.findViewById(R.id.content_text);
            return content != null && d.isShowing() && content.getText().toString().equals(expected);
        });
        return expected;
    }

    /** Taps the row of a list (or grid) on the screen that shows the text, once it is shown. */
    private static void tapRow(Activity activity, String text) throws Exception {
        waitShown(activity, text);
        tapRow(activity.getWindow().getDecorView(), text);
    }

    private static boolean tapRow(View view, String text) {
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (AppDriver.texts(row).contains(text)) {
                    int position = list.getPositionForView(row);
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                    return true;
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapRow(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the option at a position of a ButtonListView (a grid of buttons). */
    private static void tapRow(AdapterView<?> grid, int position) {
        AppDriver.idle(50);
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private static float balance() throws Exception {
        return Float.parseFloat(call(cb -> ApiClient.getInstance().getBalance(cb)).jsonObject.getJSONObject("items").getString("amount"));
    }

    /** The server's copy of one of the user's orders. */
    private static org.json.JSONObject order(long id) throws Exception {
        org.json.JSONArray all = call(cb -> ApiClient.getInstance().getOrders(0, 100, 0, cb)).jsonObject.getJSONArray("items");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getLong("order_id") == id) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    private static int addresses;

    /** A product order (first size and colour, a new address), made through ApiClient as GenerateProductOrder does. */
    private static long productOrder(int productId) throws Exception {
        String street = "测试路" + ++addresses + "号";
        call(cb -> ApiClient.getInstance().addDeliverAddress(street, "订单测试", "100000", "13700000000", "13700000000", cb));
        org.json.JSONArray list = call(cb -> ApiClient.getInstance().getDeliverAddresses(0, 100, cb)).jsonObject.getJSONArray("items");
        int address = list.getJSONObject(0).getInt("deliver_id");
        for (int i = 0; i < list.length(); i++) {
            if (street.equals(list.getJSONObject(i).getString("address"))) {
                address = list.getJSONObject(i).getInt("deliver_id");
            }
        }
        int deliver = address;
        org.json.JSONObject product = call(cb -> ApiClient.getInstance().getProductInfo(productId, cb)).jsonObject.getJSONObject("items");
        String color = product.getJSONArray("colors").getJSONObject(0).getString("color");
        int measure = product.getJSONArray("measures").getJSONObject(0).getInt("id");
        int studio = product.getInt("studio_id");
        return call(cb -> ApiClient.getInstance().confirmOrder(studio, productId, color, measure, deliver,
                "订单测试", "13700000000", null, cb)).jsonObject.getJSONObject("items").getLong("order_id");
    }

    /** The order list as the Me tab opens it. */
    private static Activity openOrderList() throws Exception {
        Activity list = open(OrderListActivity_.class, new OrderListViewModel());
        AppDriver.idle(100);
        return list;
    }
}
