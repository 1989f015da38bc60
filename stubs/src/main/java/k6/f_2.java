// Stand-in for AdMob (Google Mobile Ads SDK; needs Google Play services): ad request.
package k6;

public class f_2 {
    public static class a_2 {
        public f_2 c() {
            return new f_2();
        }
    }
}
