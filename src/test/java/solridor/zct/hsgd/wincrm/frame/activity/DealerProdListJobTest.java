package solridor.zct.hsgd.wincrm.frame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;

import solridor.zct.hsgd.wincrm.frame.fragment.SalerFragmentManager;
import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.order.PreShoppingCartFragment;

/**
 * A dealer's product list job: a brand (as the home's brand items pass it) opens the product list
 * page (FC_PRODUCTLIST); the brand's dealer (754) is taken, its brands become the tabs (758) with
 * the chosen brand first, whose products show by category (701).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "h3000dp")
public class DealerProdListJobTest {

    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void aBrandOpensItsDealersProductsByCategory() {
        Activity list = openList();

        SalerJobs.waitFor(() -> SalerJobs.texts(list).contains("示例饼干 200g") && SalerJobs.texts(list).contains("示例矿泉水 550ml")); // the next brand's page loads on its own
        String texts = SalerJobs.texts(list);
        assertTrue(texts, texts.contains("示例方便面 五连包") && texts.contains("示例饼干 200g") && texts.contains("示例商贸有限公司"));
        assertTrue(texts, texts.indexOf("好味牌") < texts.indexOf("示例牌") && texts.indexOf("示例饼干 200g") < texts.indexOf("示例矿泉水 550ml"));

        SalerJobs.click(list.findViewById(R.id.btn_increase));
        TextView count = list.findViewById(R.id.tv_shoppingcount);
        SalerJobs.waitFor(() -> count.isShown() && "1".equals(count.getText().toString()));
        SalerJobs.click(list.findViewById(R.id.btn_ok));
        assertEquals(PreShoppingCartFragment.class.getName(), SalerJobs.fragmentOf(SalerJobs.next(list)));
    }

    /** A dealer's notice wider than the screen stays on one line, which the marquee scrolls into sight. */
    @Test
    public void aLongDealerNoticeStaysOnOneLine() {
        FragmentActivity list = (FragmentActivity) openList();
        String notice = "本店满一百元免运费，周末全场九折，新品陆续上架，欢迎选购，如有疑问请致电客服热线";
        list.getSupportFragmentManager().beginTransaction().add(android.R.id.content, SalerFragmentManager.getTabFragment(
                "30001", new ArrayList<>(Collections.singletonList("B003")), false, notice)).commitNow();
        ShadowLooper.idleMainLooper();

        TextView text = list.findViewById(R.id.tv_notice);
        assertEquals(notice, text.getText().toString());
        assertEquals(1, text.getLineCount());
    }

    /** Opens the product list page of brand B003 as the home's brand items do. */
    private static Activity openList() {
        Activity main = SalerJobs.open(SalerJobs.startSignedIn());
        Bundle brand = new Bundle();
        brand.putString("brandCode", "B003");
        new NaviTreecodeJump(main).setExtraBundle(brand).doJump("jxszizhushangjiapinpai");
        Activity list = SalerJobs.open(SalerJobs.next(main));
        assertEquals(FcProdListFragment.class.getName(), SalerJobs.fragmentOf(list.getIntent()));
        return list;
    }
}
