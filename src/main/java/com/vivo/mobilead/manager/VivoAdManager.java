package com.vivo.mobilead.manager;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.ad.CrashHandler;
import com.vivo.channel.util.ChannelReader;
import com.vivo.device.AppContext;
import com.vivo.device.NetworkTypeUtil;
import com.vivo.mobilead.cache.EventRecord;
import com.vivo.mobilead.cache.EventStore;
import com.vivo.mobilead.cache2.AppUsageMonitor;
import com.vivo.mobilead.listener.HotSplashLifecycleListener;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.StrategyModel;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.prefs.PreferenceStore;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.PermissionReporter;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.permission.ManifestVerifier;
import com.vivo.mobilead.util.provider.DeviceIdHelper;

import java.util.HashMap;
import java.util.Map;

public class VivoAdManager implements RequestTaskUtil.ADStrategyListener {
    private static final String TAG = XorStringDecoder.decode("","");
    private static Context mContext;
    private String mVivoAppID;
    private boolean isNeed = false;

    private VivoAdManager() {}

    public static VivoAdManager getInstance() {
        return SingletonHolder.instance;
    }

    static class SingletonHolder {
        private static final VivoAdManager instance = new VivoAdManager();
    }

    public void repairNavigationBar(boolean need){
        isNeed = need;
    }

    public boolean isNeed(){
        return isNeed;
    }

    public void useTestServer(String testServerUrl) {
        Constants.useTestServer(testServerUrl);
    }

    /**
     * 初始化SDK
     *
     * @param application
     */
    public void init(final Application application,String vivoAppID) {
        VOpenLog.w(TAG, XorStringDecoder.decode("",""));
        mContext = application.getApplicationContext();
        this.mVivoAppID = vivoAppID;

        AppContext.init(mContext, XorStringDecoder.decode("",""));

        //进行设备信息的聚合
        DeviceInfo.initInfo(mContext);

        //获取渠道信息
        readChannelInfo(application);

        //初始化素材管理
        MaterialHelper.from().init(application);

        //监听app使用状态
        AppUsageMonitor.getInstance().registerLifecycleCallbacks(application);

        // 初始化 eventStore 实例
        EventStore.getInstance().init(application);

        //初始化全局异常处理器
        CrashHandler.getInstance().init(application);

        // 未执行过策略请求时 首次进行请求
        boolean needRequestStrategy = TextUtils.isEmpty(FPSetting.getInstance().getStrategy());

        if (!needRequestStrategy) {
            // 如果本地有策略配置但已超过下次请求时间也需要进行策略请求
            needRequestStrategy = !(FPSetting.getInstance().getNextQueryTimestamp() >= System.currentTimeMillis());
        }
        // 如果需要策略配置，且当前网络可用
        if (needRequestStrategy && !NetworkTypeUtil.isDisconnected(mContext)) {
            // 进行策略请求
            doRequestStrategy(mVivoAppID);
        } else {
            VADLog.d(TAG,XorStringDecoder.decode("",""));
        }

        // 如果存在待上传的crash，进行上传
        if (!TextUtils.isEmpty(PreferenceStore.getInstance().getValue(XorStringDecoder.decode("","")))) {
            upLoadCrash();
        }

        EventManager.getInstance().reportPendingEvents();

        WorkerThread.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                ManifestVerifier.getInstance().verify(application);

                // 上报写权限状态
                reportWritePermission(application);
            }
        });

        prepareIdentifications(application);
        VOpenLog.w(TAG, XorStringDecoder.decode("",""));
    }

    /**
     * 拉取标识ID
     */
    private void prepareIdentifications(final Context context) {
        WorkerThread.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Context appContext = context.getApplicationContext();
                    if (DeviceIdHelper.isSupported(appContext)) {
                        FPSetting.getInstance().setOaid(DeviceIdHelper.getOaid(appContext));
                        FPSetting.getInstance().setVaid(DeviceIdHelper.getVaid(appContext));
                    }
                } catch (Exception ex) {
                    VADLog.e(TAG, XorStringDecoder.decode("","") + ex.getMessage());
                }
            }
        });
    }

    /**
     * 获取渠道号
     *
     * @param application
     */
    private void readChannelInfo(final Application application) {
        WorkerThread.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                String channelCode = ChannelReader.readChannel(application);
                if (!TextUtils.isEmpty(channelCode)) {
                    FPSetting.getInstance().setChannel(channelCode);
                }
            }
        });
    }

    /**
     * 请求广告策略
     */
    private void doRequestStrategy(String vivoAppID) {
        WorkerThread.submitOnExecutor(new RequestTaskUtil.StrategyRequest(vivoAppID, this));
    }

    public Context getCtx(){
        if (mContext == null){
            VADLog.d(TAG, XorStringDecoder.decode("",""));
        }
        return mContext;
    }

    public void enableHotSplash(Application application, String placementId, int adStyle) {

        if (adStyle != 1 && adStyle != 2) {
            VOpenLog.e(TAG, XorStringDecoder.decode("",""));
            return;
        }

        HotSplashLifecycleListener listener = new HotSplashLifecycleListener();
        application.registerActivityLifecycleCallbacks(listener);
        HotSplashManager.getInstance().setPlacement(placementId, adStyle);
        HotSplashManager.getInstance().setLifecycleListener(listener);
    }

    @Override
    public void onGet(StrategyModel strategyModel) {
        VADLog.d(TAG, XorStringDecoder.decode("",""));
    }

    /**
     * 获取广告策略失败
     *
     * @param errorCode
     * @param msg
     */
    @Override
    public void onFail(int errorCode, String msg) {
        VADLog.d(TAG, XorStringDecoder.decode("","") + errorCode);
    }

    private void reportWritePermission(Context context) {

        if (FPSetting.getInstance().isFirstOpen()) {
            FPSetting.getInstance().putFirstOpen(false);
        } else {
            int writeStatus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && context.checkSelfPermission(XorStringDecoder.decode("",""))
                    == PackageManager.PERMISSION_DENIED ? 0
                    : 1;
            PermissionReporter.report(writeStatus);
        }

    }

    public String getVivoAppID() {
        return mVivoAppID;
    }

    private void reportEvent(EventRecord event) {
        if (event != null) {
            EventManager.getInstance().reportEvent(event);
        }
    }

    private void upLoadCrash() {
        VADLog.d(TAG, XorStringDecoder.decode("",""));

        if (NetworkTypeUtil.isDisconnected(mContext)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(XorStringDecoder.decode("",""), XorStringDecoder.decode("",""));
        map.put(XorStringDecoder.decode("",""), PreferenceStore.getInstance().getValue(XorStringDecoder.decode("","")));

        map.put(XorStringDecoder.decode("",""), Uri.encode(String.valueOf(Build.VERSION.SDK_INT)));

        map.put(XorStringDecoder.decode("",""), Uri.encode(String.valueOf(Build.MANUFACTURER)));

        map.put(XorStringDecoder.decode("",""), Uri.encode(DeviceInfo.getsAndroidID()));

        EventRecord event = new EventRecord(EventRecord.replaceParams(XorStringDecoder.decode("",""), map), XorStringDecoder.decode("",""));

        reportEvent(event);
    }
}
