/*
 * The fixed texts of the notice dialog, chosen by comp_type when neither the init parameters nor
 * the application's meta-data give one.
 */
package com.hn.union.ecdialog;

class EntryStrings {
    /**
     * The dialog needs no Android permission.
     */
    static final String[] permission = {};
    /**
     * onApplicationCreate puts the application's name before it.
     */
    static String titlePrefix = "温馨提示";

    static final String subTitle1 = "健康游戏公告";
    static final String subTitle2 = "适龄提示";
    static final String subTitle3 = "用户须知";
    static final String subTitle4 = "隐私说明";
    static final String subTitle5 = "防沉迷提示";
    static final String subTitle6 = "活动公告";
    static final String defaultSubTitle = "游戏公告";

    static final String prefix1 = "尊敬的玩家：";
    static final String prefix2 = "亲爱的玩家：";
    static final String prefix3 = "各位玩家：";
    static final String prefix4 = "玩家朋友：";
    static final String prefix5 = "未成年玩家：";
    static final String prefix6 = "全体玩家：";
    static final String defaultPrefix = "您好：";

    static final String suffix1 = "请合理安排游戏时间，享受健康生活。";
    static final String suffix2 = "本游戏适合8周岁及以上的用户。";
    static final String suffix3 = "请阅读并遵守用户协议。";
    static final String suffix4 = "我们会妥善保护您的个人信息。";
    static final String suffix5 = "请在家长监护下进行游戏。";
    static final String suffix6 = "活动期间登录即可领取奖励。";
    static final String defaultSuffix = "祝您游戏愉快。";
}
