package vpn.android.huawei.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import vpn.android.huawei.AppLoader;
import vpn.android.huawei.ILWCallback;
import vpn.android.huawei.ILWService;
import vpn.android.huawei.service.LWVpnService;
import vpn.android.huawei.util.AppLanguage;
import vpn.android.huawei.widget.SystemDialog;

/**
 * 服务检查
 */

public abstract class BaseConn extends BaseActivity implements IBinder.DeathRecipient {
    /**
     * On connect it watches the binder for death, wraps it as ILWService and registers the state
     * callback.
     */
    class XMServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = service;
            try {
                // linkToDeath makes binderDied run if the service's process dies; if it throws,
                // the binder is already dead and bgService is not assigned from it.
                service.linkToDeath(BaseConn.this, 0);
                bgService = ILWService.Stub.asInterface(service);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            registerCallback();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Unregistered while bgService is still set, so the flag clears and the service bound
            // next gets the callback.
            unregisterCallback();
            bgService = null;
            binder = null;
        }
    }

    protected ILWService bgService;
    private final String TAG = "BaseConn";
    private IBinder binder;
    private XMServiceConnection serviceConnection;
    /**
     * Keeps one registration per binding: onStart, onStop, connect and detach all go through
     * registerCallback and unregisterCallback, which check it.
     */
    private boolean callbackRegistered = false;
    protected SystemDialog switchDialog;
    /**
     * Runs on a binder thread, so each state is posted to the application handler before isConnect
     * changes. States 2 and 4 also call connected and disconnect; 1 and 3 only clear isConnect.
     */
    private ILWCallback.Stub v2rayCallback = new ILWCallback.Stub() {

        @Override
        public void stateChanged(int state, String msg) {
            AppLoader.applicationHandler.post(() -> {
                switch (state) {
                    case 1: {
                        isConnect = false;
                        break;
                    }
                    case 2: {
                        isConnect = true;
                        connected();
                        break;
                    }
                    case 3: {
                        isConnect = false;
                        break;
                    }
                    case 4: {
                        isConnect = false;
                        disconnect();
                        break;
                    }
                    default:
                        break;
                }

            });
        }

        @Override
        public void trafficUpdated(long txRate, long rxRate, long txTotal, long rxTotal) throws RemoteException {
        }
    };
    /**
     * 服务是否已运行
     */
    protected boolean isConnect = false;

    /**
     * Hooks for subclasses; both run on the application handler's thread after isConnect has been
     * set.
     */
    protected void connected() {

    }

    protected void disconnect() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        switchDialog = new SystemDialog(this);
        switchDialog.setValue(AppLanguage.getString("k227"));
        // Binding waits 130 ms, so registerCallback in onStart finds no bgService yet and the
        // first registration happens in onServiceConnected.
        AppLoader.applicationHandler.postDelayed(this::attachService,130);
    }

    protected void showSwitchDialog(String value, View.OnClickListener onClickListener) {
        switchDialog.setMessage(value);
        switchDialog.setClick(onClickListener);
        switchDialog.show();
    }


    /**
     * Runs on a binder thread when the service's process dies; the call to the dead service fails
     * with a printed RemoteException, the flag still clears, and the fresh bind registers again.
     */
    @Override
    public void binderDied() {
        detachService();
        attachService();
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerCallback();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterCallback();
    }

    @Override
    protected void onDestroy() {
        // Clearing v2rayCallback after detaching turns any later registerCallback or
        // unregisterCallback into a no-op.
        super.onDestroy();
        detachService();
        v2rayCallback = null;
    }

    /**
     * 附加服务代理 可以理解为远程执行
     */
    public void attachService() {
        if (bgService == null) {
            Intent service = new Intent(this, LWVpnService.class);
            // LWVpnService.onBind returns its own binder only for this action; without it the
            // connection would get null.
            service.setAction("vpn.android.huawei.SERVICE");
            serviceConnection = new XMServiceConnection();
            bindService(service, serviceConnection, BIND_AUTO_CREATE);
        }
    }

    /*
       分离服务代理
    * */
    public void detachService() {
        // Unregisters first, while bgService is still set, since unregisterCallback skips the call
        // once bgService is null.
        unregisterCallback();
        if (serviceConnection != null) {
            // unbindService throws IllegalArgumentException for a connection that is no longer
            // bound; that is ignored.
            try {
                unbindService(serviceConnection);
            } catch (IllegalArgumentException e) {
            }
            serviceConnection = null;
        }
        IBinder binder = this.binder;
        if (binder != null) {
            binder.unlinkToDeath(this, 0);
            this.binder = null;
        }
        bgService = null;
    }

    protected void registerCallback() {
        if (bgService != null && v2rayCallback != null && !callbackRegistered) {
            try {
                bgService.registerCallback(v2rayCallback);
                callbackRegistered = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    protected void unregisterCallback() {
        if (bgService != null && v2rayCallback != null && callbackRegistered) {
            try {
                bgService.unregisterCallback(v2rayCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // The flag clears even when the remote call fails, so a dead service does not block
            // registering with the next one.
            callbackRegistered = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen instead of finishing the activity, so the screen
        // and its binding stay alive.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }
}
