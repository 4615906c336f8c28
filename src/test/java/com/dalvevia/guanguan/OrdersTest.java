/*
 * Drives the app's ordering and payment screens under Robolectric against a stub server, and
 * checks both what each screen shows and what the server holds afterwards. Before every test the
 * server is started and a new user is registered and logged in, so each test begins with a balance
 * of 500.0 and the new-user cards; after every test AppDriver settles. Tests open a screen by
 * putting a serializable view model under the "viewmodel" extra, tap views, then follow the app
 * into the screen it starts next. Replies arrive asynchronously, so every waiting step polls
 * through AppDriver with a ten-second limit and fails the test on timeout. Orders that only set up
 * a later screen are made straight through ApiClient with the calls the screens use, and static
 * counters keep phone numbers and street names distinct across tests.
 */
package com.dalvevia.guanguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevia.guanguan.Pay.PayManager;
import com.dalvevia.guanguan.Pay.wechat.WechatPayment;
import com.dalvevia.guanguan.Model.OrderItem;
import com.dalvevia.guanguan.ViewModel.OrderListViewModel;
import com.dalvevia.guanguan.ViewModel.Order.ChooseStudioTimeViewModel;
import com.dalvevia.guanguan.ViewModel.Order.PayBookProductFeeViewModel;
import com.dalvevia.guanguan.activity.OrderListActivity;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Runs before each test; the server has to be up first because registration goes through
     * ApiClient to it.
     */
    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        registerFreshUser();
    }

    @After
    public void settle() throws Exception {
        AppDriver.settle();
    }

    /** Job 1: studio detail's book button, the time picker, submit, then the deposit paid from the balance. */
    @Test
    public void bookStudioPickTimeAndPayDeposit() throws Exception {
        // The screen starts from a view model holding the studio id and name, the same way open()
        // starts every screen.
        Activity studio = open(StudioDetailActivity_.class, new StudioDetailViewModel(1, "光影时光摄影工作室"));
        waitShown(studio, "李光"); // the designer comes with the studio's detail, which booking needs
        studio.findViewById(R.id.activity_studio_detail_btn_want).performClick();
        Activity book = nextScreen(studio);
        assertEquals(GenerateStudioBookOrderActivity_.class, book.getClass());
        // The booking form shows a deposit of 100.0, which sets the balance figures below: 500.0
        // before, 400.0 after the deposit, 200.0 at the end.
        assertTrue(texts(book).toString().contains("预约金：￥100.0"));

        // The time field opens the picker; the booking screen stays open underneath and later
        // shows the picked time.
        book.findViewById(R.id.gg_order_book_tv_time).performClick();
        Activity picker = nextScreen(book);
        assertEquals(ChooseStudioTimeActivity_.class, picker.getClass());
        AdapterView<?> grid = picker.findViewById(2131624096);
        // The grid fills only after the server's reply, so the test waits for all 20 cells before
        // touching it.
        waitUntil(() -> grid.getAdapter().getCount() == 20);
        // Idles so the grid lays out its child views, since the clicks below pass getChildAt,
        // which only sees laid-out children.
        AppDriver.idle(100);
        List<String> cells = AppDriver.texts(grid);
        // the server sends the days newest first; reversed, the first is today and the fourth shows its date
        assertEquals("今天", cells.get(0));
        // Day labels sit at cells 0, 2, 4 and 6 here; from the fourth day on the label is the
        // plain date, here today plus three.
        assertEquals(Arrays.asList("明天", "后天", LocalDate.now().plusDays(3).toString()),
                Arrays.asList(cells.get(2), cells.get(4), cells.get(6)));
        // The cell for an hour is 4 plus the hour minus 7, so 14:00 gives 4 + 14 - 7 = 11; with
        // today selected, this cell stands for today at 14:00.
        int position = 4 + 14 - 7; // today's 14:00
        grid.performItemClick(grid.getChildAt(position), position, position);
        String pickedTime = LocalDate.now() + " 14:00";
        // The picker writes the choice back into the booking screen beneath it, as the date
        // followed by " 14:00".
        assertTrue(texts(book).contains(pickedTime));

        book.findViewById(R.id.gg_generate_studio_book_order_commit_btn).performClick();
        Activity deposit = nextScreen(book);
        assertEquals(PayStudioBookFeeActivity_.class, deposit.getClass());
        // Waiting on the balance line makes sure the screen's own load from the server has
        // finished before its texts are read.
        waitShown(deposit, "我的余额：￥500.0");
        assertTrue(texts(deposit).contains("预约时间：" + pickedTime));
        // Ticking the balance and committing raises a confirmation dialog; only after confirm()
        // accepts it does the deposit go through and the next screen open.
        deposit.findViewById(R.id.balance).performClick();
        deposit.findViewById(R.id.commit).performClick();
        confirm();
        Activity price = nextScreen(deposit);
        assertEquals(PayBookProductFeeActivity_.class, price.getClass());
        // 500.0 minus the 100.0 deposit leaves 400.0.
        waitShown(price, "我的余额：￥400.0");
        assertTrue(texts(price).contains("￥100.0")); // the deposit paid so far

        // No price was set: the user types the one agreed with the studio (a decimal keyboard); the rest is what is left to pay.
        EditText agreed = price.findViewById(R.id.activity_pay_book_product_fee_zuopinjiage2).findViewById(R.id.textfield_contentedittext);
        // The field takes decimal numbers, so an agreed price such as 300.5 could be typed.
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, agreed.getInputType());
        type(price.findViewById(R.id.activity_pay_book_product_fee_zuopinjiage2), "300");
        // The rest to pay is the agreed 300 minus the 100 deposit, so 200.0.
        assertTrue(texts(price).contains("200.0"));
        price.findViewById(R.id.balance).performClick();
        price.findViewById(R.id.activity_pay_book_product_fee_commit_button).performClick();
        confirm();
        Activity done = nextScreen(price);
        assertEquals(CompleteOrderActivity_.class, done.getClass());
        List<String> shown = texts(done);
        // The spaced "￥ 300.0" is the order total, a different text from the spaceless amount
        // checked next.
        assertTrue(shown.toString(), shown.contains("订单状态：已支付") && shown.contains("￥ 300.0"));
        assertTrue(shown.contains("￥300.0")); // paid from the balance: deposit and rest
        // 400.0 minus the 200.0 rest leaves 200.0 on the server; the tolerance absorbs float
        // rounding from parsing the amount.
        assertEquals(200.0, balance(), 0.001);
    }

    /** The time picker shows why no times came. */
    @Test
    public void timePickerShowsWhyNoTimesCame() throws Exception {
        // Studio 999 makes the stub server answer with an error; the test passes once the alert
        // carries that error text and fails after ten seconds otherwise.
        open(ChooseStudioTimeActivity_.class, new ChooseStudioTimeViewModel(999));
        waitUntil(() -> "工作室不存在".equals(AppDriver.alertOrNull()));
    }

    /** The booking pay screen shows the order's product and price also when the order carries no booking date. */
    @Test
    public void bookingPayScreenWithoutBookingDate() throws Exception {
        // Built locally with no server call and no booking date set; the screen must still render
        // the product name and the amount 1299 as 1299.0.
        OrderItem order = new OrderItem();
        order.productName = "胡同情侣写真";
        order.studioName = "光影时光摄影工作室";
        order.amout = 1299;
        order.status = OrderItem.ORDER_STATUS.WAIT_PAY;
        Activity pay = open(PayBookProductFeeActivity_.class, new PayBookProductFeeViewModel(order));
        List<String> shown = texts(pay);
        assertTrue(shown.toString(), shown.contains("胡同情侣写真") && shown.contains("实付金额：1299.0"));
    }

    /** Job 2: product detail's buy, the way chooser, size, colour, receiver, address and card pickers, submit; the pay screen shows it. */
    @Test
    public void buyProductWithAddressAndCard() throws Exception {
        // An address is added first so the address picker has a row with this street to tap.
        call(cb -> ApiClient.getInstance().addDeliverAddress("北京市东城区测试路1号", "订单测试", "100000", "13700000000", "13700000000", cb));
        Activity detail = open(ProductDetailActivity_.class, new ProductDetailViewModel(4, false));
        waitShown(detail, "儿童成长相册");
        detail.findViewById(R.id.buy).performClick();
        Activity way = nextScreen(detail);
        assertEquals(ChooseGenerateProductOrderWayActivity_.class, way.getClass());
        way.findViewById(R.id.activity_choose_generate_order_way_phone_book).performClick();
        Activity form = nextScreen(way);
        assertEquals(GenerateProductOrderActivity_.class, form.getClass());
        // Index 1 picks the second size and the second colour; the colour line on the pay screen
        // confirms the choice later.
        tapRow(form.findViewById(R.id.sizeButtonList), 1);
        tapRow(form.findViewById(R.id.colorButtonList), 1);
        type(form.findViewById(R.id.nameField), "张三");
        // Each picker opens a new screen, and tapping a row returns the choice to the still-open
        // form, which the following asserts read.
        form.findViewById(R.id.addressField).performClick();
        Activity addresses = nextScreen(form);
        tapRow(addresses, "北京市东城区测试路1号");
        assertTrue(texts(form).contains("北京市东城区测试路1号"));
        form.findViewById(R.id.cardField).performClick();
        Activity cards = nextScreen(form);
        tapRow(cards, "新人10元代金券");
        assertTrue(texts(form).contains("使用10.0元优惠券"));
        // 689.0 is the total once the 10.0 card is taken off.
        assertTrue(texts(form).contains("￥ 689.0"));

        form.findViewById(R.id.commitButton).performClick();
        Activity pay = nextScreen(form);
        assertEquals(PayProductOrderActivity_.class, pay.getClass());
        // Waiting on the balance makes sure the pay screen has loaded the order before its texts
        // are checked.
        waitShown(pay, "我的余额：￥500.0");
        List<String> shown = texts(pay);
        assertTrue(shown.toString(), shown.contains("￥ 689.0"));
        assertTrue(shown.contains("订单状态：待支付"));
        // Labels keep their exact spacing, so these checks search the joined text rather than
        // single views.
        assertTrue(shown.toString().contains("颜色:   蓝色封面"));
        assertTrue(shown.toString().contains("姓名:   张三"));
    }

    /** Job 3: a custom product's booking: time, custom fee, card, total; submit; its pay screen. */
    @Test
    public void bookCustomProduct() throws Exception {
        // Product 5 is a custom product, so buy opens the booking form directly, without the way
        // chooser used in the purchase test.
        Activity detail = open(ProductDetailActivity_.class, new ProductDetailViewModel(5, false));
        waitShown(detail, "胡同情侣写真");
        detail.findViewById(R.id.buy).performClick();
        Activity form = nextScreen(detail);
        assertEquals(GenerateProductBookOrderActivity_.class, form.getClass());
        List<String> shown = texts(form);
        // Both 300.0 and the total of 1599.0 show, and the card below reduces the total.
        assertTrue(shown.toString(), shown.contains("￥ 300.0") && shown.contains("￥ 1599.0"));

        form.findViewById(R.id.timeField).performClick();
        Activity picker = nextScreen(form);
        AdapterView<?> grid = picker.findViewById(2131624096);
        waitUntil(() -> grid.getAdapter().getCount() == 20);
        grid.performItemClick(grid.getChildAt(1), 1, 1); // tomorrow
        AppDriver.idle(100);
        // With tomorrow selected, 16:00 sits at 4 + 16 - 7 = 13, by the same rule as in the studio
        // booking test.
        int position = 4 + 16 - 7;
        grid.performItemClick(grid.getChildAt(position), position, position);
        assertTrue(texts(form).contains(LocalDate.now().plusDays(1) + " 16:00"));

        form.findViewById(R.id.cardField).performClick();
        tapRow(nextScreen(form), "新人9折卡");
        // With this card the total becomes 1599.0 × 0.9 = 1439.1.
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
        // Product 1 gives a 2999.0 order, the figure checked on the split screen below.
        long id = productOrder(1);
        Activity list = openOrderList();
        tapRow(list, "经典白纱婚纱照套系");
        Activity pay = nextScreen(list);
        assertEquals(PayProductOrderActivity_.class, pay.getClass());
        waitShown(pay, "我的余额：￥500.0");
        // The split button opens a screen where the amount to pay now is typed.
        pay.findViewById(R.id.multipayButton).performClick();
        Activity multi = nextScreen(pay);
        assertEquals(PayMultiActivity_.class, multi.getClass());
        waitShown(multi, "我的余额：￥500.0");
        assertTrue(texts(multi).contains("￥2999.0"));
        // Paying 300 from the balance leaves 500 - 300 = 200.0 in it and 2999 - 300 = 2699.0 owed,
        // and the app reopens the split screen for the rest.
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

        // Alipay is chosen for 500 and reports failure, so the server must still owe 2699.0 and
        // report status 150.
        type(rest.findViewById(R.id.needPayContent), "500");
        rest.findViewById(R.id.ali).performClick();
        rest.findViewById(R.id.commitButton).performClick();
        alert("支付失败");
        assertEquals(2699.0, order(id).getDouble("amount_remained"), 0.001);
        assertEquals(150, order(id).getInt("order_status"));
    }

    /** Job 5: the order list's tabs and load more; a finished order's summary (buy again, delete); cancel from a pay screen. */
    @Test
    public void orderListTabsSummaryCancelAndDelete() throws Exception {
        // Two paid purchases leave 500 - 99 - 49 = 352.0, the balance the pay screen shows later
        // in this test.
        long paid = productOrder(3);
        payFromBalance(paid, 99);
        payFromBalance(productOrder(8), 49);
        // These 19 bookings and the two purchases make 21 orders in all.
        for (int i = 0; i < 19; i++) {
            call(cb -> ApiClient.getInstance().confirmBookOrder(4, 2, null, new String[]{LocalDate.now().toString(), ""}, cb));
        }
        Activity list = openOrderList();
        waitShown(list, "复古胶片写真");
        // A condition that never holds turns waitUntil into a fixed one-second pause; its false
        // result is ignored.
        AppDriver.waitUntil(() -> false, 1000);   // both opening loads (the pager's page and the screen's own) have landed
        int rows = rows(list);
        ((OrderListActivity) list).onPullUpToRefresh(null);
        waitUntil(() -> rows(list) == rows + 1); // 21 orders: the second page holds the last one

        // Switching tabs reloads the list, so the test waits for the 99.0 purchase before tapping
        // it.
        tapText(list.findViewById(R.id.segmentControl), "已完成");
        waitShown(list, "定制照片纯棉T恤");
        tapRow(list, "定制照片纯棉T恤");
        Activity summary = nextScreen(list);
        assertEquals(CompleteOrderActivity_.class, summary.getClass());
        List<String> shown = texts(summary);
        // 99.0 paid and 0.0 left, matching payFromBalance(paid, 99) on this order.
        assertTrue(shown.toString(), shown.contains("订单状态：已支付") && shown.contains("￥99.0") && shown.contains("￥0.0"));
        tapText(summary.getWindow().getDecorView(), "再次购买");
        // Buy again starts a new order form, while the summary stays open so its menu can delete
        // the order next.
        assertEquals(GenerateProductOrderActivity_.class, nextScreen(summary).getClass());
        menu(summary, "删除订单");
        confirm();
        // After deleting, the finished tab drops the row and the server no longer lists the order,
        // so order() returns null.
        waitUntil(() -> !texts(list).contains("定制照片纯棉T恤"));
        assertNull(order(paid));

        tapText(list.findViewById(R.id.segmentControl), "进行中");
        waitShown(list, "复古胶片写真");
        tapRow(list, "复古胶片写真");
        Activity pay = nextScreen(list);
        assertEquals(PayBookProductFeeActivity_.class, pay.getClass());
        // 352.0 as worked out above; waiting on it means the screen has loaded.
        waitShown(pay, "我的余额：￥352.0");
        // Counted before cancelling so the in-progress tab's reload can be compared against it.
        int going = rows(list);
        menu(pay, "取消订单");
        confirm();
        waitUntil(() -> rows(list) == going - 1); // the in-progress tab reloads without it
        // Cancelling also closes the pay screen.
        assertTrue(pay.isFinishing());
    }

    /** Which screen each order opens, by its state and type (OrderListViewModel.intoDetailAtIndex), on the server's orders. */
    @Test
    public void orderOpensTheScreenItsStateAndTypeCallFor() throws Exception {
        // Eight orders, one for each case checked; expected is filled from index 7 down because
        // the list shows the newest first.
        String day = LocalDate.now().plusDays(2).toString();
        Class<?>[] expected = new Class<?>[8];
        // created oldest first; the list shows them newest first
        call(cb -> ApiClient.getInstance().confirmBookOrder(3, 0, null, new String[]{day, "10"}, cb));
        expected[7] = PayStudioBookFeeActivity_.class; // booking, deposit not paid
        // The booking's deposit is paid from the balance, with the order id read from the reply's
        // items.
        payFromBalance(call(cb -> ApiClient.getInstance().confirmBookOrder(3, 0, null, new String[]{day, "11"}, cb)).jsonObject.getJSONObject("items").getLong("order_id"), 50);
        expected[6] = PayBookProductFeeActivity_.class; // booking, deposit paid, no price yet
        call(cb -> ApiClient.getInstance().confirmBookOrder(4, 2, null, new String[]{day, ""}, cb));
        expected[5] = PayBookProductFeeActivity_.class; // custom booking, nothing paid
        payFromBalance(call(cb -> ApiClient.getInstance().confirmBookOrder(4, 2, null, new String[]{day, ""}, cb)).jsonObject.getJSONObject("items").getLong("order_id"), 100);
        expected[4] = PayMultiActivity_.class; // custom booking, partly paid
        productOrder(6);
        expected[3] = PayProductOrderActivity_.class; // purchase, nothing paid
        payFromBalance(productOrder(6), 100);
        expected[2] = PayMultiActivity_.class; // purchase, partly paid
        payFromBalance(productOrder(8), 49);
        expected[1] = CompleteOrderActivity_.class; // purchase, paid
        long canceled = productOrder(6);
        // The id comes back as a long and is cast to the int that cancelOrder takes.
        call(cb -> ApiClient.getInstance().cancelOrder((int) canceled, 6, cb));
        expected[0] = CompleteOrderActivity_.class; // canceled

        // The list screen is opened so its shadow records the Intents that intoDetailAtIndex
        // starts, while a separate view model loads the same orders so each can be addressed by
        // index.
        Activity list = openOrderList();
        OrderListViewModel viewModel = new OrderListViewModel();
        boolean[] loaded = new boolean[1];
        // A one-element array lets the anonymous listener set a flag that the wait below polls.
        viewModel.loadMoreData(false, new ViewModelActionListener() {
            public void onViewModelActionStart(int id) {
            }

            public void onViewModelActionComplte(int id, String error) {
                loaded[0] = true;
            }
        });
        waitUntil(() -> loaded[0]);
        // The fresh user has exactly the eight orders made above.
        assertEquals(8, viewModel.getAllItems().size());
        for (int i = 0; i < 8; i++) {
            viewModel.intoDetailAtIndex(i);
            // getNextStartedActivity hands back the oldest Intent not yet read, so each call must
            // start exactly one screen or the comparisons shift.
            Intent started = shadowOf(list).getNextStartedActivity();
            assertEquals("order " + i, expected[i].getName(), started.getComponent().getClassName());
        }
    }

    /** With balance and WeChat on a purchase: the balance pays what it holds, WeChat answers unpaid, the split screen shows the rest. */
    @Test
    public void balancePaysWhatItHoldsAndTheRestIsLeft() throws Exception {
        // Product 4 costs more than the 500.0 balance, so the balance cannot cover it alone.
        productOrder(4);
        Activity list = openOrderList();
        tapRow(list, "儿童成长相册");
        Activity pay = nextScreen(list);
        waitShown(pay, "我的余额：￥500.0");
        // Only the balance is ticked here; the confirmation text checked next names balance and
        // WeChat together.
        pay.findViewById(R.id.balance).performClick();
        pay.findViewById(R.id.commitButton).performClick();
        assertTrue(AppDriver.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("是否使用余额支付和微信支付？"));
        confirm();
        Activity rest = nextScreen(pay);
        assertEquals(PayMultiActivity_.class, rest.getClass());
        // The balance pays all it holds, 500.0, leaving 0.0, and WeChat's part stays unpaid, so
        // the split screen shows 500.0 paid and 199.0 still owed.
        waitShown(rest, "我的余额：￥0.0");
        List<String> shown = texts(rest);
        assertTrue(shown.toString(), shown.contains("订单总价（已支付 ￥500.0）") && shown.contains("￥199.0"));
        // 250 is more than the 199.0 still owed, so commit is refused with the range message.
        type(rest.findViewById(R.id.needPayContent), "250");
        rest.findViewById(R.id.commitButton).performClick();
        alert("支付金额应大于0且不超过剩余应付金额");
    }

    /** The deposit screen: unticking the balance leaves no way to pay; WeChat answers unpaid and the deposit stays owed. */
    @Test
    public void depositUntickedBalanceAndWechatUnpaid() throws Exception {
        String day = LocalDate.now().plusDays(2).toString();
        // The id is kept to read the order back from the server after the failed payment.
        long id = call(cb -> ApiClient.getInstance().confirmBookOrder(3, 0, null, new String[]{day, "12"}, cb)).jsonObject.getJSONObject("items").getLong("order_id");
        Activity list = openOrderList();
        tapRow(list, "小确幸儿童摄影");
        Activity deposit = nextScreen(list);
        assertEquals(PayStudioBookFeeActivity_.class, deposit.getClass());
        waitShown(deposit, "我的余额：￥500.0");
        // Two clicks tick and untick the balance, leaving no method chosen; commit then asks for
        // one, and the balance stays at 500.0.
        deposit.findViewById(R.id.balance).performClick();
        deposit.findViewById(R.id.balance).performClick();
        deposit.findViewById(R.id.commit).performClick();
        alert("请选择支付方式");
        assertEquals(500.0, balance(), 0.001);

        deposit.findViewById(R.id.wechat).performClick();
        deposit.findViewById(R.id.commit).performClick();
        alert("支付失败");
        // After the WeChat failure nothing is paid and the status stays at 100.
        org.json.JSONObject order = order(id);
        assertEquals(0.0, order.getDouble("amount_paied"), 0.001);
        assertEquals(100, order.getInt("order_status"));
    }

    /** WeChat's own answer reaches the app through wxapi.WXPayEntryActivity, and PayManager hands it on as unpaid. */
    @Test
    public void wechatAnswerThroughEntryActivityIsUnpaid() throws Exception {
        Activity list = openOrderList();
        java.util.List<String> results = new java.util.ArrayList<>();
        // Each callback is recorded as ok and message joined by a colon, so each result can be
        // compared as one string.
        PayManager.getInstance().pay(GlobalConfig.ORDER_PAY_TYPE.WECHAT, "s", "b", "GGP1", 1.0f, "http://x", (ok, msg) -> results.add(ok + ":" + msg));
        waitUntil(() -> results.size() == 1); // no prepay id offline: unpaid before WeChat is reached
        // Sending a PayReq through the SDK makes the app start its entry activity, whose answer
        // PayManager passes to the same callback as a second result.
        WXAPIFactory.createWXAPI(list, WechatPayment.APP_ID).sendReq(new PayReq());
        Activity entry = nextScreen(list);
        assertEquals(WXPayEntryActivity.class, entry.getClass());
        waitUntil(() -> results.size() == 2);
        assertEquals("false:支付失败", results.get(1));
        // The entry activity finishes itself once it has passed the answer on.
        assertTrue(entry.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    private static int users;

    /** Registers a new user (balance 500.00, the new-user cards) through the app's ApiClient, and logs it in. */
    private static void registerFreshUser() throws Exception {
        // The number is 137, then the epoch seconds mod 10000 as four digits, then the counter as
        // four digits: at 1234 the first user gets 13712340001, and the counter keeps numbers
        // apart within one second.
        String mobile = String.format("137%04d%04d", (System.currentTimeMillis() / 1000) % 10000, ++users);
        // Registration takes three replies in order: a token for the number, then the SMS code
        // read from the stub server sent with that token for a commit token, then the user itself.
        String token = call(cb -> ApiClient.getInstance().checkRegisterVc(mobile, cb)).jsonObject.getString("token");
        String code = StubServer.lastSmsCode(mobile);
        String commit = call(cb -> ApiClient.getInstance().checkedRegisterVc(mobile, code, token, cb)).jsonObject.getString("token");
        // The password is sent as its MD5 hex, and the reply's JSON goes into the session so the
        // app's later calls run as this user.
        ApiResponse user = call(cb -> ApiClient.getInstance().addUserInfo("订单测试", mobile, SignUtil.md5Hex("123456"), code, commit, cb));
        UserSession.getInstance().updateUser(user.jsonObject);
    }

    /**
     * Lets a lambda stand for any ApiClient request that takes a callback, so call() can wait on
     * each the same way.
     */
    private interface Request {
        void send(ApiCallback callback);
    }

    /**
     * Turns a callback request into a blocking one: the reply is caught in a one-element array,
     * polled until present, and must report success, with the reply's text as the failure message.
     */
    private static ApiResponse call(Request request) throws Exception {
        ApiResponse[] out = new ApiResponse[1];
        request.send(r -> out[0] = r);
        waitUntil(() -> out[0] != null);
        assertTrue(String.valueOf(out[0]), out[0].isSuccess);
        return out[0];
    }

    /**
     * Fails the test when the condition does not hold within 10000 ms.
     */
    private static void waitUntil(java.util.function.BooleanSupplier condition) throws Exception {
        assertTrue(AppDriver.waitUntil(condition, 10000));
    }

    /** Starts the screen of a view model as ViewModelRouter does. */
    private static Activity open(Class<? extends Activity> screen, java.io.Serializable viewModel) throws Exception {
        return AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("viewmodel", viewModel));
    }

    /** The next screen the app starts, waiting for the server's reply that leads to it. */
    private static Activity nextScreen(Activity from) throws Exception {
        // The lambda cannot throw checked exceptions, so a failure in AppDriver.next is rethrown
        // unchecked; the array carries the screen out of the lambda.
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

    /**
     * All visible text of the screen, read by AppDriver from its decor view.
     */
    private static List<String> texts(Activity activity) {
        return AppDriver.texts(activity.getWindow().getDecorView());
    }

    private static void waitShown(Activity activity, String text) throws Exception {
        waitUntil(() -> texts(activity).contains(text));
    }

    /** Types into the EditText inside a TextField (or the view itself when it is one). */
    private static void type(View field, String text) {
        // Otherwise uses the first EditText found depth-first below the field.
        EditText edit = field instanceof EditText ? (EditText) field : first(field, EditText.class);
        edit.setText(text);
    }

    /**
     * Depth-first search in child order, checking the view itself first; returns null when nothing
     * matches.
     */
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
        // The newest AlertDialog the shadow has seen; the test fails if there was none.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The message of the latest SweetAlert shown by LoadingDialogManager, once it is there. */
    private static String alert(String expected) throws Exception {
        // The text must match exactly; it is returned so the call can be used in an expression.
        waitUntil(() -> expected.equals(AppDriver.alertOrNull()));
        return expected;
    }

    /** Taps the row of a list (or grid) on the screen that shows the text, once it is shown. */
    private static void tapRow(Activity activity, String text) throws Exception {
        // Waits until the text shows, then searches from the decor view so any list on the screen
        // can hold the row.
        waitShown(activity, text);
        tapRow(activity.getWindow().getDecorView(), text);
    }

    /**
     * Only laid-out rows, the list's children, are searched; the first whose texts contain the
     * string is clicked with its adapter position and id, and the true result stops the search at
     * the first hit.
     */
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
        // The short idle lets the grid lay out its buttons; the position is passed as the id too.
        AppDriver.idle(50);
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private static float balance() throws Exception {
        // The server sends the amount as a string, so it is parsed here; float precision is why
        // callers compare with a tolerance.
        return Float.parseFloat(call(cb -> ApiClient.getInstance().getBalance(cb)).jsonObject.getJSONObject("items").getString("amount"));
    }

    /** The server's copy of one of the user's orders. */
    private static org.json.JSONObject order(long id) throws Exception {
        // Reads up to 100 orders and picks the one with the id; null means the server no longer
        // lists it, which the delete check relies on.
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
        // A fresh street on each call, so the new address can be told apart from earlier ones.
        String street = "测试路" + ++addresses + "号";
        call(cb -> ApiClient.getInstance().addDeliverAddress(street, "订单测试", "100000", "13700000000", "13700000000", cb));
        org.json.JSONArray list = call(cb -> ApiClient.getInstance().getDeliverAddresses(0, 100, cb)).jsonObject.getJSONArray("items");
        // Starts from the first address and switches to the one whose street matches; if several
        // match, the last one wins.
        int address = list.getJSONObject(0).getInt("deliver_id");
        for (int i = 0; i < list.length(); i++) {
            if (street.equals(list.getJSONObject(i).getString("address"))) {
                address = list.getJSONObject(i).getInt("deliver_id");
            }
        }
        // address is reassigned in the loop, so the lambda needs this unchanged copy.
        int deliver = address;
        org.json.JSONObject product = call(cb -> ApiClient.getInstance().getProductInfo(productId, cb)).jsonObject.getJSONObject("items");
        // The studio id also comes from the product, so the order matches the product's own
        // studio.
        String color = product.getJSONArray("colors").getJSONObject(0).getString("color");
        int measure = product.getJSONArray("measures").getJSONObject(0).getInt("id");
        int studio = product.getInt("studio_id");
        // The new order's id is read from the reply's items.
        return call(cb -> ApiClient.getInstance().confirmOrder(studio, productId, color, measure, deliver,
                "订单测试", "13700000000", null, cb)).jsonObject.getJSONObject("items").getLong("order_id");
    }

    /** The order list as the Me tab opens it. */
    private static Activity openOrderList() throws Exception {
        Activity list = open(OrderListActivity_.class, new OrderListViewModel());
        // The short idle lets the list start its first load; tests still wait for the rows they
        // need.
        AppDriver.idle(100);
        return list;
    }

    /** Pays part of an order from the balance through ApiClient, as the pay screens do. */
    private static void payFromBalance(long id, float amount) throws Exception {
        // verifyOrder records the payment on the server; its id is then the last entry of
        // paid_list and goes to confirmPaied with the same amount, so the two calls must run in
        // this order.
        call(cb -> ApiClient.getInstance().verifyOrder(id, 0, amount, null, cb));
        org.json.JSONArray pays = order(id).getJSONArray("paid_list");
        long payId = pays.getJSONObject(pays.length() - 1).getLong("id");
        call(cb -> ApiClient.getInstance().confirmPaied(id, payId, amount, 0, 3, 1, cb));
    }

    /** Taps the clickable view around the text. */
    private static void tapText(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        // Walks up from the text view to the nearest ancestor with a click listener, so a label
        // inside a clickable row or segment can be tapped.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // Matches the whole text exactly, depth-first; the first hit wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the navigation bar's "更多" sheet and taps an item. */
    private static void menu(Activity activity, String item) throws Exception {
        // The sheet opens as a dialog; the idles give it time to show and the chosen item time to
        // act.
        tapText(activity.getWindow().getDecorView(), "更多");
        AppDriver.idle(100);
        // Fails when the item is not in the sheet.
        assertTrue(tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item));
        AppDriver.idle(100);
    }

    /** Rows in the order list's three lists together. */
    private static int rows(Activity list) {
        // Breadth-first walk of the screen; each ListView adds its adapter count and its children
        // are not visited, so rows off screen count too.
        int n = 0;
        java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>();
        todo.add(list.getWindow().getDecorView());
        while (!todo.isEmpty()) {
            View v = todo.poll();
            if (v instanceof ListView) {
                n += ((ListView) v).getCount();
            } else if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    todo.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        return n;
    }
}
