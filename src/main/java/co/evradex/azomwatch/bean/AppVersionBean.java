/*
 * The server's app-version answer, which adds to BaseEntity's status a detail block holding the
 * version string, description, download path and an MD5 value.
 */
package co.evradex.azomwatch.bean;

/**
 * The server's app version (GET /app/version).
 */
public class AppVersionBean extends BaseEntity {
    private Detail detail;

    public Detail getDetail() {
        return detail;
    }

    /**
     * The detail fields have getters only, so their values come from parsing the answer.
     */
    public static class Detail {
        private String ver;
        private String discription;
        private String downloadpath;
        private String md5;

        public String getVer() {
            return ver;
        }

        public String getDiscription() {
            return discription;
        }

        public String getDownloadpath() {
            return downloadpath;
        }

        public String getMd5() {
            return md5;
        }
    }
}
