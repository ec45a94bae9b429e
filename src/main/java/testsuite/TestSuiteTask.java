/*
 * A Runnable that, when run, passes its activity to one of two static TestSuiteActivity methods
 * chosen by mode: c for mode 0 and d for any other value.
 */
package testsuite;

import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;

public final class TestSuiteTask implements Runnable {
    public final int mode;
    public final TestSuiteActivity activity;

    public TestSuiteTask(TestSuiteActivity testSuiteActivity, int i) {
        this.mode = i;
        this.activity = testSuiteActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (mode) {
            case 0:
                TestSuiteActivity.c(this.activity);
                return;
            default:
                TestSuiteActivity.d(this.activity);
                return;
        }
    }
}
