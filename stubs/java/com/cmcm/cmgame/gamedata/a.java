/*
 * Stand-in for the mini-game SDK's app info (not served by any registry), under the compiled API
 * names the app calls: com.cmcm.cmgame.gamedata.a with o(String) = app id, n(String) = app host,
 * p(a.d_2) = the TT ad info; a.d_2 with u = reward video, r = full-screen video, t = banner,
 * s = interaction ad id. Only those members; the values are kept, and the app id and host are read
 * by the game list (com.cmcm.cmgame.GameView).
 */
package com.cmcm.cmgame.gamedata;

public class a {
    private String appId;
    private String appHost;
    private d_2 ttInfo;

    public void o(String appId) {
        this.appId = appId;
    }

    public void n(String appHost) {
        this.appHost = appHost;
    }

    public void p(d_2 ttInfo) {
        this.ttInfo = ttInfo;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppHost() {
        return appHost;
    }

    public static class d_2 {
        private String rewardVideoId;
        private String fullScreenVideoId;
        private String bannerId;
        private String interactionId;

        public void u(String rewardVideoId) {
            this.rewardVideoId = rewardVideoId;
        }

        public void r(String fullScreenVideoId) {
            this.fullScreenVideoId = fullScreenVideoId;
        }

        public void t(String bannerId) {
            this.bannerId = bannerId;
        }

        public void s(String interactionId) {
            this.interactionId = interactionId;
        }
    }
}
