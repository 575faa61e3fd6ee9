// Stand-in for the device's VPN interface, which Robolectric lacks (a Robolectric shadow of
// android.net.VpnService.Builder, named in src/test/resources/robolectric.properties): the address
// calls parse with a libcore-only method, the app checks and establish() ask system services. Here
// the addresses are taken as given, apps are checked with the app's package manager and
// establish() gives a descriptor on a scratch file, on which the tunnel reads no packet until one
// is written there. It keeps the apps the last tunnel carries.
package devicevpn;

import android.app.ActivityThread;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import com.android.internal.net.VpnConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {
    /** The apps the last established tunnel carries, and those it leaves out. */
    public static List<String> allowedApplications;
    public static List<String> disallowedApplications;

    @RealObject
    private VpnService.Builder builder;

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        return builder;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        return builder;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        return builder;
    }

    @Implementation
    protected void verifyApp(String packageName) throws PackageManager.NameNotFoundException {
        ActivityThread.currentApplication().getPackageManager().getApplicationInfo(packageName, 0);
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException, ReflectiveOperationException {
        Field field = VpnService.Builder.class.getDeclaredField("mConfig");
        field.setAccessible(true);
        VpnConfig config = (VpnConfig) field.get(builder);
        allowedApplications = config.allowedApplications;
        disallowedApplications = config.disallowedApplications;
        File tun = File.createTempFile("tun", null);
        tun.deleteOnExit();
        return ParcelFileDescriptor.open(tun, ParcelFileDescriptor.MODE_READ_WRITE);
    }
}
