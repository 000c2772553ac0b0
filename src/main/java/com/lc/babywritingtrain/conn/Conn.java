package com.lc.babywritingtrain.conn;

public interface Conn {
    //接口地址
    String SERVICE = "http://service.example/interfaces/";

    //h5地址
    String WEB = "http://service.example/";

    /*账户相关*/
    //登陆
    String LOGIN = "auth/login2";
    //获取验证码
    String GETCODE = "Auth/getCode";
    //修改密码
    String CHANGEPWD = "auth/mod";

/*首页*/
    String HOMEINDEX = "index/index";
    //课程详情 h5页
    String COURSEDETAILS = "web/index/details";

/*消息*/
    //消息列表
    String NOTICELIST = "index/notice_list";
    //消息详情
    String NOTICEDETAIL = "index/notice_detail";
    //消息已读
    String NOTICEREAD = "index/notice_read";
    //消息删除
    String NOTICEDELE = "index/notice_dele";

/*我的*/
    //个人中心
    String MINE = "user_info/index";
    //保存信息
    String SETINFO = "user_info/setInfo";
    //修改头像
    String SETAVATAR = "user_info/setAvatar";
    //查看课程
    String MYCOURSE = "user_info/my";

    /*H5*/
    String ABOUT = "Sundry/webPage";

    //提交报名信息
    String INDEXAPPLY = "index/apply";
    //作品
    String INDEXWORKS = "index/works";
    String INDEXTYPE = "index/type";
    //获取分享信息
    String GETSHARE = "index/get_share";
    //作品点赞
    String INDEXLIKE = "index/like";

    //选择分类下课程
    String INDEXCLASSIFY = "index/classify";

    //资讯列表
    String ZIXUN = "index/zixun";
    //资讯详情
    String ZIXUNDETAIL = "Sundry/zixun";

    /*密文传输*/
    boolean ENCRYPTABLE = false;
}
