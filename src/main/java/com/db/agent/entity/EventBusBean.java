/*
 * Pairs an integer tag with an optional payload for event-bus messages; the static constants are
 * the tag values senders and receivers agree on. The values fall in groups 1–9, 16–25, 32–41,
 * 48–57 and 64–65, and none repeats, so a receiver can tell any two of them apart by value.
 */
package com.db.agent.entity;

public class EventBusBean {
    public static final int loginOut = 1;
    public static final int loginClose = 2;
    public static final int Event_ADD_VIDEO = 3;    // 添加视频
    public static final int AddADDRESS = 4;    // 修改地址
    public static final int refreshHome = 5;    // 主页切换孩子
    public static final int uploadOss = 6;    // 上传成功
    public static final int selChild = 7;    // 选择孩子
    public static final int selClass = 8;    // 选择班级
    public static final int selTeacher = 9;    // 选择老师
    public static final int selPerson = 16;  // 选择关联人员
    public static final int refreshDynamic = 17;  // 动态关注
    public static final int RechargeSuccess = 18; //充值成功
    public static final int addFamily = 19;    // 添加关联家庭
    public static final int editUserNick = 20;  // 修改用户昵称
    public static final int editInstruction = 21;  // 修改简介
    public static final int closeAuthBindPhone =22 ; // 关闭绑定手机号
    public static final int addChild = 23 ;  // 添加孩子
    public static final int editChild = 24 ;  // 修改孩子
    public static final int refreshSign = 25 ;  // 刷新首页签到
    public static final int toRecommend =  32; // 推荐
    public static final int AgentInfoAddress =  33; // 已客户姓名用搜索
    public static final int editClassClose =  34; // 修改班级
    public static final int qrcodeLoginPc =  35; // 扫码登录电脑端
    public static final int changeDistance = 36;// 修改距离
    public static final int showHomeMain = 37 ; // 显示首页
    public static final int goneHomeMain = 38 ; // 隐藏首页
    public static final int goHome = 39 ; //  首页-查看数据
    public static final int backHome = 40 ; // 返回首页
    public static final int toAmbitus = 41 ; // 打开地图
    public static final int trimSuccess = 48 ; // 修改头像成功
    public static final int saveAddress = 49 ; // 保存选中地址
    public static final int refreshRed = 50 ; // 刷新小红点
    /**
     * Like the other constants, its number must not be reused by a new tag, or receivers would
     * confuse the two events.
     */
    public static final int refreshTeacher = 51 ;
    public static final int refreshAgent = 52 ; // 刷新代理商
    public static final int refreshAgentDynamic = 53 ; // 刷新代理商统计
    public static final int closeSelectAgent = 54 ; // 关闭选择代理商
    public static final int refreshManagerTable = 55 ; // 学员课表刷新
    public static final int selWhoCanSee = 56 ; // 选择可见分组
    public static final int refreshCourse = 57 ; // 刷新课头
    public static final int adSel = 64 ; // 选中广告
    public static final int closeWeb = 65 ; // 关闭web


    /**
     * Receivers compare this against the constants above; any other int is accepted without a
     * check.
     */
    int tag;
    Object object;

    /**
     * Leaves object null, for events that carry no data.
     */
    public EventBusBean(int tag) {
        this.tag = tag;
    }

    /**
     * The payload's type isn't constrained, so each receiver must know which type goes with which
     * tag and cast it.
     */
    public EventBusBean(int tag, Object object) {
        this.tag = tag;
        this.object = object;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public Object getObject() {
        return object;
    }

    /**
     * setTag and setObject let a sender reuse one instance for another event.
     */
    public void setObject(Object object) {
        this.object = object;
    }
}
