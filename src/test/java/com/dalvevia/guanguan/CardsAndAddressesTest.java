package com.dalvevia.guanguan;

import static com.dalvevia.guanguan.AppDriver.alertOrNull;
import static com.dalvevia.guanguan.AppDriver.type;
import static com.dalvevia.guanguan.AppDriver.rows;
import static com.dalvevia.guanguan.AppDriver.next;
import static com.dalvevia.guanguan.AppDriver.texts;
import static com.dalvevia.guanguan.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import com.dalvevia.guanguan.ViewModel.HomeViewModel;
import com.dalvevia.guanguan.ViewModel.ProductDetailViewModel;
import com.dalvevia.guanguan.activity.*;
import com.dalvevia.guanguan.activity.Order.GenerateProductOrderActivity_;
import com.dalvevia.guanguan.stubserver.StubServer;
import com.dalvevia.guanguan.util.UserSession;
import com.dalvevia.guanguan.util.ViewModelRouter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Account jobs: the card list and activation, the order's card picker, addresses. */
@RunWith(RobolectricTestRunner.class)
public class CardsAndAddressesTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        UserSession.getInstance().logout();
    }

    @After
    public void settle() throws Exception {
        AppDriver.settle();
    }

    @Test
    public void cardListInThreeTabsAndActivateWithPassword() throws Exception {
        Activity home = newUserHome();
        home.findViewById(R.id.cardField).performClick();
        Activity cards = next(home);
        ViewGroup tabs = cards.findViewById(R.id.view_product_sort_item_container);
        ListView[] lists = new ListView[3];
        for (int i = 0; i < 3; i++) lists[i] = refreshable(cards, i == 0 ? "unUsedListView" : i == 1 ? "usedListView" : "expiredListView");
        tabs.getChildAt(1).performClick(); // before the unused tab's reply has come
        assertTrue(waitUntil(() -> rows(lists[0]) == 3, 5000));
        waitUntil(() -> false, 300);
        assertEquals(0, rows(lists[1]));
        tabs.getChildAt(2).performClick();
        assertTrue(waitUntil(() -> rows(lists[2]) == 1, 5000));
        assertTrue(texts(lists[2]).contains("已过期"));
        // the pager also draws the unused page beside the selected one: its rows keep the unused cards
        List<String> neighbour = texts(lists[0].getAdapter().getView(lists[0].getHeaderViewsCount(), null, lists[0]));
        assertTrue(neighbour.toString(), neighbour.stream().anyMatch(List.of("新人10元代金券", "新人9折卡", "光影时光50元券")::contains));
        tabs.getChildAt(0).performClick();
        AppDriver.idle(10);
        assertTrue(texts(lists[0]).toString(), texts(lists[0]).containsAll(java.util.Arrays.asList("新人10元代金券", "新人9折卡", "光影时光50元券")));

        cards.findViewById(R.id.right_btn1).performClick();
        Activity activate = next(cards);
        type(activate, R.id.card, "GG200002");
        activate.findViewById(R.id.confirm).performClick();
        assertTrue(waitUntil(() -> "请输入密码".equals(alertOrNull()), 5000));
        assertEquals(View.VISIBLE, activate.findViewById(R.id.password).getVisibility());
        type(activate, R.id.password, "123456");
        activate.findViewById(R.id.confirm).performClick();
        assertTrue(waitUntil(activate::isFinishing, 5000));
        assertTrue(waitUntil(() -> rows(lists[0]) == 4, 5000));
        assertTrue(texts(lists[0]).contains("婚纱8折卡"));
    }

    @Test
    public void activationRulesShowTheServersAndScreensMessages() throws Exception {
        Activity home = newUserHome();
        home.findViewById(R.id.cardField).performClick();
        Activity cards = next(home);
        cards.findViewById(R.id.right_btn1).performClick();
        Activity activate = next(cards);
        activate.findViewById(R.id.confirm).performClick();
        assertEquals("请填写激活码", alertOrNull());
        type(activate, R.id.card, "GG999999");
        activate.findViewById(R.id.confirm).performClick();
        assertTrue(waitUntil(() -> "卡号无效".equals(alertOrNull()), 5000));
        type(activate, R.id.card, "GG300003");
        activate.findViewById(R.id.confirm).performClick();
        assertTrue(waitUntil(() -> "请输入密码".equals(alertOrNull()), 5000));
        activate.findViewById(R.id.confirm).performClick();
        assertEquals("请填写密码", alertOrNull());
        type(activate, R.id.password, "123456");
        activate.findViewById(R.id.confirm).performClick();
        assertTrue(waitUntil(() -> "卡密码错误".equals(alertOrNull()), 5000));
        assertFalse(activate.isFinishing());
    }

    @Test
    public void orderCardPickerListsUsableCardsAndHandsThePickBack() throws Exception {
        newUserHome();
        Activity order = productOrder();
        order.findViewById(R.id.cardField).performClick();
        Activity picker = next(order);
        ListView list = ((PullToRefreshListView) picker.findViewById(R.id.cardlist_view)).getRefreshableView();
        assertTrue(waitUntil(() -> rows(list) == 3, 5000));
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("新人10元代金券", "新人9折卡", "光影时光50元券")));
        assertFalse(texts(list).contains("已过期体验券"));

        picker.findViewById(R.id.btn_submit).performClick();
        Activity activate = next(picker);
        type(activate, R.id.card, "GG100001");
        activate.findViewById(R.id.confirm).performClick();
        assertTrue(waitUntil(activate::isFinishing, 5000));
        assertTrue(waitUntil(() -> rows(list) == 4, 5000));
        assertEquals("新春20元代金券", texts(list).get(1));
        list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
        assertTrue(picker.isFinishing());
        assertTrue(texts(order.findViewById(R.id.cardField)).toString(), texts(order.findViewById(R.id.cardField)).contains("使用20.0元优惠券"));
    }

    @Test
    public void addressesAddDeleteAndPickForAnOrder() throws Exception {
        newUserHome();
        Activity order = productOrder();
        order.findViewById(R.id.addressField).performClick();
        Activity addresses = next(order);
        addresses.findViewById(R.id.right_btn1).performClick();
        Activity add = next(addresses);
        type(add, R.id.address, "北京市朝阳区一号");
        add.findViewById(R.id.confirm).performClick();
        assertTrue(waitUntil(add::isFinishing, 5000));
        assertTrue(texts(order.findViewById(R.id.addressField)).contains("北京市朝阳区一号"));
        addresses.finish();

        order.findViewById(R.id.addressField).performClick();
        addresses = next(order);
        addresses.findViewById(R.id.right_btn1).performClick();
        add = next(addresses);
        type(add, R.id.address, "上海市二号");
        add.findViewById(R.id.confirm).performClick();
        assertTrue(waitUntil(add::isFinishing, 5000));
        addresses.finish();

        order.findViewById(R.id.addressField).performClick();
        Activity picker = next(order);
        ListView list = ((PullToRefreshListView) picker.findViewById(R.id.address_list_view)).getRefreshableView();
        assertTrue(waitUntil(() -> rows(list) == 2, 5000));
        assertEquals("上海市二号", texts(list).get(0));
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.address_item_delete).performClick();
        assertTrue(waitUntil(() -> rows(list) == 1, 5000));
        assertEquals("北京市朝阳区一号", texts(list).get(0));
        list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
        assertTrue(picker.isFinishing());
        assertTrue(texts(order.findViewById(R.id.addressField)).contains("北京市朝阳区一号"));
        assertEquals("北京市朝阳区一号", UserSession.getInstance().getAddress().address);
        UserSession.getInstance().logout(); // the next user must not inherit this address
        assertNull(UserSession.getInstance().getAddress());
    }

    // ---------------------------------------------------------------- helpers

    /** Registers a new user (4 cards: 3 unused, 1 expired) through the register screens and shows the Me tab. */
    private static Activity newUserHome() throws Exception {
        Activity home = openHome();
        assertTrue(UserSession.getInstance().requireLogin());
        Activity login = next(home);
        login.findViewById(R.id.register_button).performClick();
        Activity register = next(login);
        String phone = "137" + String.format("%08d", System.nanoTime() % 100000000L);
        type(register, R.id.phone_field, phone);
        register.findViewById(R.id.send_button).performClick();
        assertTrue(waitUntil(() -> StubServer.lastSmsCode(phone) != null, 5000));
        waitUntil(() -> false, 500);
        type(register, R.id.number_field, StubServer.lastSmsCode(phone));
        register.findViewById(R.id.commit_button).performClick();
        assertTrue(waitUntil(register::isFinishing, 5000));
        Activity complete = next(register);
        type(complete, R.id.complete_register_name_field, "卡友");
        type(complete, R.id.complete_register_password_field, "pw1111");
        type(complete, R.id.complete_register_verify_password_field, "pw1111");
        complete.findViewById(R.id.complete_register_commit_button).performClick();
        assertTrue(waitUntil(() -> UserSession.getInstance().isLoggedIn(), 5000));
        home = openHome();
        ((ViewGroup) home.findViewById(R.id.tab_view)).getChildAt(4).performClick();
        AppDriver.idle(10);
        return home;
    }

    private static Activity openHome() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity_.class);
        intent.putExtra("viewmodel", new HomeViewModel());
        return AppDriver.open(intent);
    }

    /** Product 3 (sold ready-made only): its detail screen's buy opens the order form. */
    private static Activity productOrder() throws Exception {
        ViewModelRouter.navigate(new ProductDetailViewModel(3));
        Activity detail = next(null);
        waitUntil(() -> false, 1500);
        detail.findViewById(R.id.buy).performClick();
        Activity order = next(detail);
        assertTrue(order instanceof GenerateProductOrderActivity_);
        return order;
    }

    private static ListView refreshable(Activity a, String field) {
        try {
            java.lang.reflect.Field f = CardListActivity.class.getDeclaredField(field);
            f.setAccessible(true);
            return ((PullToRefreshListView) f.get(a)).getRefreshableView();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

}
