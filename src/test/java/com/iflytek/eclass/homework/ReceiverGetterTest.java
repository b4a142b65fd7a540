/*
 * Checks how ReceiverGetter fetches the current user's class list from StubServer, caches it, and
 * reports failures. Each fetch sets the current user on the application, passes a Recorder as
 * listener, and polls the main looper until the completion callback arrives. The cache is keyed by
 * user and role. Repeating the same pair answers without onStart and returns the same list object,
 * while another role goes to the server again.
 */
package com.iflytek.eclass.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import cn.com.lezhixing.clover.model.ContactItem;

import com.iflytek.cyhl.zhxy.R;
import com.iflytek.eclass.models.ClazzConnectModel;
import com.iflytek.eclass.models.UserClazzModel;
import com.iflytek.eclass.mvc.EClassApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReceiverGetterTest {

    private EClassApplication app;

    /**
     * Counts onStart calls and keeps the arguments of the last onCompleted. success stays null
     * until completion, and await() uses it as its done flag.
     */
    static class Recorder implements ReceiverGetter.GetListener {
        int starts;
        Boolean success;
        List<ClazzConnectModel> list;
        String msg;

        @Override
        public void onStart() {
            starts++;
        }

        @Override
        public void onCompleted(boolean success, List<ClazzConnectModel> list, String msg) {
            this.success = success;
            this.list = list;
            this.msg = msg;
        }

        /**
         * Drains the main looper every 20 ms so callbacks posted from the request thread can run.
         * If the deadline passes, it returns with success still null.
         */
        Recorder await() throws InterruptedException {
            long end = System.currentTimeMillis() + 30000;
            while (success == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        app = (EClassApplication) RuntimeEnvironment.getApplication();
    }

    private Recorder fetchAs(String userId, String role) throws InterruptedException {
        // The fourth ContactItem argument is true only for the teacher role, and the class list is
        // empty.
        app.setCurrentUser(new ContactItem(userId, "name", role, "teacher".equals(role)), new ArrayList<UserClazzModel>());
        Recorder recorder = new Recorder();
        ReceiverGetter.getReceiverList(recorder);
        return recorder.await();
    }

    @Test
    public void receiversComeFromServerThenFromCachePerUserAndRole() throws Exception {
        Recorder first = fetchAs("t1", "teacher");
        assertTrue(first.success);
        assertEquals(1, first.starts);
        assertEquals(2, first.list.size());
        assertEquals("c2", first.list.get(1).getClassId());

        Recorder cached = fetchAs("t1", "teacher");
        assertEquals(0, cached.starts);
        // This checks for the same instance, not just equal contents, which shows that the cache
        // answered.
        assertTrue(cached.list == first.list);

        Recorder otherRole = fetchAs("t1", "parent");
        assertEquals(1, otherRole.starts);
        assertEquals(1, otherRole.list.size());
    }

    @Test
    public void noNetworkAndServerErrorReportFailure() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // The original network info is kept so it can be restored later. With no active network
        // the getter fails before onStart, shows the no-network toast, and passes the same text to
        // the listener.
        shadowOf(manager).setActiveNetworkInfo(null);
        Recorder offline = fetchAs("s1", "student");
        assertFalse(offline.success);
        assertEquals(0, offline.starts);
        assertNull(offline.list);
        assertEquals(app.getString(R.string.info_nonet), offline.msg);
        assertEquals(app.getString(R.string.info_nonet), ShadowToast.getTextOfLatestToast());

        shadowOf(manager).setActiveNetworkInfo(network);
        // A null user id makes the server reject the request after onStart has fired, and the
        // server's error text reaches the listener.
        Recorder failed = fetchAs(null, "student");
        assertFalse(failed.success);
        assertEquals(1, failed.starts);
        assertEquals("userId and roleName are required", failed.msg);
    }
}
