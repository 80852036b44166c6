package solridor.zct.hsgd.wincrm.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.amap.api.services.core.ServiceSettings;
import com.baidu.ocr.ui.camera.CameraActivity;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.RetailSalerInvokeLogiFragment;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.RetailSalerInvokeStoreFragment;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.RetailSalerLoginFragment;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.WinImproveInfoFragment;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.WinRetailRegisterStep1Activity;
import stubserver.StubServer;
import zct.hsgd.component.widget.TitleBarRightView;
import zct.hsgd.wincrm.winjsbridge.library.BridgeWebView;
import zct.hsgd.wingui.winedittext.WinEditText;

/**
 * Register job: a new store asks for the SMS code (110), registers with it (103), goes on to the
 * improve-info steps and saves its real name on the first (112); before the first tap its fields
 * and the code button show their words; the new account then logs in and
 * improve-info resumes at the licence step, whose back button goes back to the real-name step.
 * The improve-info steps: the licence photo is uploaded, the basic-info step looks the saved street
 * up and its area picker lists the areas.
 * Activation job: a pre-registered store is activated with its SMS code (132).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SalerRegisterJobTest {

    private static final String NEW_MOBILE = "13900000077";
    private static final String NEW_PASSWORD = "new12345";

    private StubServer mServer;
    private ProxySelector mProxies;
    /** Every address the app connects to; the vendor's hosts are sent to a closed local port. */
    private final List<String> mAsked = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        mServer = SalerJobs.server();
        mProxies = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                mAsked.add(uri.toString());
                return Collections.singletonList("127.0.0.1".equals(uri.getHost()) ? Proxy.NO_PROXY
                        : new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @After
    public void tearDown() {
        ProxySelector.setDefault(mProxies);
        mServer.stop();
    }

    @Test
    public void registerWithTheSmsCodeThenLogIn() {
        Activity landing = SalerJobs.open(SalerJobs.start());
        SalerJobs.click(landing, R.id.btn_register);
        Intent step1 = SalerJobs.next(landing);
        assertEquals(WinRetailRegisterStep1Activity.class.getName(), SalerJobs.fragmentOf(step1));

        Activity register = SalerJobs.open(step1);
        assertEquals("请输入手机号码", String.valueOf(((TextView) register.findViewById(R.id.et_phone)).getHint()));
        assertEquals("获取验证码", ((TextView) register.findViewById(R.id.btn_obtain_verify_code)).getText().toString());
        ((CheckBox) register.findViewById(R.id.retail_agreement_cb)).setChecked(true);
        ((CheckBox) register.findViewById(R.id.retail_agreement_cb2)).setChecked(true);
        SalerJobs.type(register, R.id.et_phone, NEW_MOBILE);
        SalerJobs.click(register, R.id.btn_obtain_verify_code);
        SalerJobs.waitFor(() -> mServer.data().smsCode(NEW_MOBILE) != null);
        String code = mServer.data().smsCode(NEW_MOBILE);
        assertNotNull(code);
        SalerJobs.type(register, R.id.et_verify_code, code);
        SalerJobs.type(register, R.id.et_pwd, NEW_PASSWORD);
        SalerJobs.type(register, R.id.et_pwd_again, NEW_PASSWORD);
        SalerJobs.click(register, R.id.rightbtn);
        Intent improveInfo = SalerJobs.next(register);
        assertEquals(WinImproveInfoFragment.class.getName(), SalerJobs.fragmentOf(improveInfo));
        assertNotNull(mServer.data().account(NEW_MOBILE));

        Activity steps = SalerJobs.open(improveInfo);
        SalerJobs.type(steps, R.id.et_name, "吴店主");
        SalerJobs.type(steps, R.id.et_idcard, "11010519491231002X");
        ((CheckBox) steps.findViewById(R.id.retail_agreement_cb)).setChecked(true);
        SalerJobs.click(steps, R.id.btn_identification);
        SalerJobs.next(steps); // 112 took them: its signing page opens

        Activity login = SalerJobs.open(RetailSalerLoginFragment.class);
        SalerJobs.logIn(login, NEW_MOBILE, NEW_PASSWORD);
        Intent main = SalerJobs.next(login);
        assertEquals("zct.hsgd.component.common.temp.ZctMainActivity", main.getComponent().getClassName());
        Activity resumedSteps = SalerJobs.improveInfo(SalerJobs.open(main));
        String resumed = SalerJobs.texts(resumedSteps);
        assertTrue(resumed, resumed.contains("证照信息") && !resumed.contains("实名认证"));
        SalerJobs.click(SalerJobs.visibleStep(resumedSteps).getView().findViewById(R.id.back));
        assertTrue(SalerJobs.texts(resumedSteps), SalerJobs.texts(resumedSteps).contains("实名认证"));
    }

    /** Improve-info, licence step: the photo the camera takes is uploaded (898) and shown. */
    @Test
    public void improveInfoLicencePhotoIsUploaded() {
        Activity host = SalerJobs.improveInfo(SalerJobs.NAMED_MOBILE);
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SalerJobs.click(host, R.id.licence_view);
        ShadowActivity.IntentForResult shot = shadowOf(host).getNextStartedActivityForResult();
        Activity camera = Robolectric.buildActivity(CameraActivity.class, shot.intent).create().get();
        shadowOf(host).receiveResult(shot.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        ImageView licence = host.findViewById(R.id.licence_view);
        SalerJobs.waitFor(() -> licence.getDrawable() instanceof BitmapDrawable);
        assertTrue("the licence photo shows once uploaded", licence.getDrawable() instanceof BitmapDrawable);
        assertEquals(64, ((BitmapDrawable) licence.getDrawable()).getBitmap().getWidth());
    }

    /**
     * Improve-info, basic info: opening the step looks the street the licence step saved up with
     * the AMap geocoder, in a process where no map screen ran first.
     */
    @Test
    public void improveInfoStep1LooksUpTheSavedStreet() {
        ServiceSettings.updatePrivacyAgree(ApplicationProvider.getApplicationContext(), false);
        SalerJobs.improveInfo(SalerJobs.LICENSED_MOBILE);
        SalerJobs.waitFor(() -> mAsked.toString().contains("/geocode/"));
        assertTrue(mAsked.toString(), mAsked.toString().contains("/geocode/"));
    }

    /**
     * Improve-info of a store whose licence and ID card are saved resumes at the basic info, the
     * licence's credit code filled in; its area picker lists the provinces (399 AREA_INFO), a
     * province its cities.
     */
    @Test
    public void improveInfoResumesAtBasicInfoAndItsAreaPickerShowsProvincesThenCities() {
        Activity host = SalerJobs.improveInfo(SalerJobs.LICENSED_MOBILE);
        assertTrue(SalerJobs.texts(host), SalerJobs.texts(host).contains("91310101MA1FPX3003"));
        SalerJobs.pickArea(host, R.id.ll_area);
    }

    /** 激活门店: a pre-registered store asks for the SMS code (110) and is activated with it (132). */
    @Test
    public void activateAStoreWithTheSmsCode() {
        String mobile = "13800000009";
        Activity landing = SalerJobs.open(SalerJobs.start());
        SalerJobs.click(landing, R.id.btn_invoke);
        Intent invoke = SalerJobs.next(landing);
        assertEquals(RetailSalerInvokeStoreFragment.class.getName(), SalerJobs.fragmentOf(invoke));

        Activity screen = SalerJobs.open(invoke);
        SalerJobs.type(screen, R.id.et_phone, mobile);
        SalerJobs.click(screen, R.id.btn_obtain_verify_code);
        SalerJobs.waitFor(() -> mServer.data().smsCode(mobile) != null);
        String code = mServer.data().smsCode(mobile);
        assertNotNull("no code sent", code);
        SalerJobs.type(screen, R.id.et_verify_code, code);
        SalerJobs.click(screen, R.id.btn_go_invoke_store);
        assertEquals(RetailSalerInvokeLogiFragment.class.getName(), SalerJobs.fragmentOf(SalerJobs.next(screen)));
    }

    /**
     * Improve-info to its end: basic info (area, service provider), the new-address step, the
     * salesperson step and the signing page, whose last action sends the store (412) with its
     * address; the store then has an address, so the next start stays on the main tabs.
     */
    @Test
    public void improveInfoToItsEndThenTheNextStartStaysOnTheMainTabs() {
        Activity host = SalerJobs.improveInfo(SalerJobs.LICENSED_MOBILE);
        SalerJobs.type(host, R.id.et_user_name, "孙店主");
        SalerJobs.type(host, R.id.et_shop_name, "孙记便利店");
        SalerJobs.type(host, R.id.et_street, "青石巷17号");
        Activity picker = SalerJobs.pickArea(host, R.id.ll_area);
        ListView areas = picker.findViewById(R.id.lv_areaList);
        areas.performItemClick(areas.getChildAt(0), 0, 0);
        SalerJobs.waitFor(() -> shadowOf(picker).getResultIntent() != null);
        shadowOf(host).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        SalerJobs.click(host, R.id.ll_service_provider);
        Intent choose = SalerJobs.next(host);
        Activity providers = SalerJobs.open(choose);
        ((ListView) providers.findViewById(R.id.lv_areaList)).performItemClick(null, 0, 0);
        SalerJobs.waitFor(() -> shadowOf(providers).getResultIntent() != null);
        shadowOf(host).receiveResult(choose, shadowOf(providers).getResultCode(), shadowOf(providers).getResultIntent());

        tapNext(host);
        assertTrue(SalerJobs.texts(host), SalerJobs.texts(host).contains("新建地址"));
        tapNext(host);
        View salesperson = SalerJobs.visibleStep(host).getView();
        ((TextView) salesperson.findViewById(R.id.et_invite_code_view)).setText("张三");
        ((CheckBox) salesperson.findViewById(R.id.retail_agreement_cb)).setChecked(true);
        tapNext(host);
        Activity signing = SalerJobs.open(SalerJobs.next(host));
        ((BridgeWebView) signing.findViewById(R.id.webView)).handleMessage("{\"handlerName\":\"signNext\",\"data\":\"[]\"}");
        assertEquals("zct.hsgd.component.common.temp.ZctMainActivity", SalerJobs.next(host).getComponent().getClassName());

        Intent start = SalerJobs.start(SalerJobs.LICENSED_MOBILE);
        assertEquals("zct.hsgd.component.common.temp.ZctMainActivity", start.getComponent().getClassName());
        Activity main = SalerJobs.open(start);
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(WinImproveInfoFragment.class.getName(), SalerJobs.fragmentOf(next));
        }
        SalerJobs.click(SalerJobs.mineTab(main), R.id.rl_saler_info);
        Activity store = SalerJobs.open(SalerJobs.next(main));
        assertEquals("孙记便利店", ((WinEditText) store.findViewById(R.id.et_storeName)).getText().toString());
        assertEquals("青石巷17号", ((WinEditText) store.findViewById(R.id.tv_saler_channel)).getText().toString());
    }

    /** Taps the title bar's 下一步 of the improve-info step that shows. */
    private static void tapNext(Activity host) {
        SalerJobs.click(((TitleBarRightView) SalerJobs.visibleStep(host).getView().findViewById(R.id.right_container)).getDefaultView());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }
}
