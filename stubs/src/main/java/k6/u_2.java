// Stand-in for AdMob (Google Mobile Ads SDK; needs Google Play services): request configuration. The builder is itself the configuration (the app keeps a() as a u_2.a_2).
package k6;

import java.util.List;

public class u_2 {
    public static class a_2 extends u_2 {
        public a_2 b(List<String> testDeviceIds) {
            return this;
        }

        public a_2 a() {
            return this;
        }
    }
}
