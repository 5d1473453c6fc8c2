/*
 * Holds app configuration as public string fields, with ad identifiers grouped in the nested
 * AdCfg; getModelType always returns 0.
 */
package com.elrebex.m_model.model;

/**
 * App配置信息
 */
public class NewAppConfigModel implements IModel
{
    public String wx_appid = "";
    /**
     * Switch fields such as debug and examine are strings rather than booleans, so callers compare
     * text; unlike wx_appid they start null.
     */
    public String debug;
    public String examine;
    public String ringswitch;
    public String adswitch;
    public String enable_print;
    /** The Pangle rewarded video of the welfare centre's video task. */
    public String tt_ad_reward_video;
    /**
     * adcfg stays null until assigned, so reading ad ids needs a null check on it first.
     */
    public AdCfg adcfg;

    @Override
    public int getModelType() {
        return 0;
    }

    public static class AdCfg
    {
        public String gdt_appid;
        public String tt_appid;
        public String gdt_ad_splash;
        public String gdt_ad_detail_page_banner;
        public String gdt_ad_exit;
        public String cm_game_ad_full_screen_video;
        public String cm_game_ad_reward_video;
        public String cm_game_ad_banner;
        public String cm_game_ad_interaction;
        public String cm_game_appid;
        public String cm_game_host;
    }

}
