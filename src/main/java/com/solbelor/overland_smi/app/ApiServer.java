/*
 * Holds the pieces of the server address and the relative endpoint paths the app calls, as static
 * string constants with no behaviour of their own. Each endpoint is a "Controller_Webapi/action"
 * path with no leading slash, so it fits after any base piece that ends in "/". The three base
 * pieces are plain mutable statics, while every endpoint path is a final literal.
 */
package com.solbelor.overland_smi.app;

//接口地址
public final class ApiServer {
    /**
     * Ends in "/", so any endpoint path below can be appended with no extra separator. It is
     * public and not final, so any code may reassign it at run time, and every URL built from it
     * afterwards changes too.
     */
    public static String RELEASE_HOST = "https://www.smi-server.example/smi/";
    /**
     * Version segment, also ending in "/". Joining works by plain concatenation: "smi/" + V2 +
     * STR_LOGIN gives "smi/v2/Login_Webapi/login". Nothing in this class ties it to any particular
     * endpoint.
     */
    public static String V2 = "v2/";
    /**
     * Two-segment prefix ending in "/". Like V2 it is mutable and has no link to any endpoint
     * here, so it must be joined explicitly: OTHER_API + STR_GET_CITYCODE gives
     * "other_api/overland/Public_Webapi/getCityCode".
     */
    public static String OTHER_API = "other_api/overland/";


    /**
     * The text before "/" names the server controller and the text after it names the action.
     * Every constant from here down is a static final String literal, so the compiler inlines it
     * into the classes that use it, and changing one means rebuilding those classes too.
     */
    public final static String STR_LOGIN = "Login_Webapi/login";//验证登录
    public final static String STR_REPORTWITNESS = "Witness_Webapi/reportWitness";//举报评论
    public final static String STR_WORK_WXLogin = "Login_Webapi/workWXLogin";
    /**
     * Two constants here carry the same banner note but point at different actions, getADList and
     * getMainpageBanner, so choose by the path string, not the note.
     */
    public final static String STR_GET_ADLIST = "Public_Webapi/getADList";//获取轮播图
    public final static String STR_GET_MainpageBanner = "Public_Webapi/getMainpageBanner";//获取轮播图
    public final static String STR_GET_ShareTXT = "Public_Webapi/getShareTXT";//获取文章分享文字
    public final static String STR_GET_ProductListLite = "Product_Webapi/getProductListLite";//获取各类产品列表
    public final static String STR_GET_USERINFO = "User_Webapi/getUserInfo";//获取用户信息
    public final static String STR_GET_MemberInfo = "User_Webapi/getMemberInfo";//获取员工信息
    public final static String STR_GET_UNREADMSGCOUNT = "User_Webapi/getUnreadMsgCount";//获取未读消息数
    public final static String STR_GET_PUSHPRODUCT = "Product_Webapi/getPushProduct";//获取新品推送
    public final static String STR_GET_CMSLIST = "Cms_Webapi/getCmsList";//获取文章列表
    /**
     * These four lines share one note, yet their strings differ. Two are under Template_Webapi and
     * two under Product_Webapi, and STR_SEND_PRODUCTIMGUPDATE names a "get" action despite its
     * SEND prefix.
     */
    public final static String STR_GET_TEMPLATEUPDATE = "Template_Webapi/getTemplateUpdate";//板块搭配更新数据
    public final static String STR_GET_TEMPLATEIMGUPDATE = "Template_Webapi/getTemplateImgUpdate";//板块搭配更新数据
    public final static String STR_SEND_PRODUCTIMGUPDATE = "Product_Webapi/getProductImgUpdate";//板块搭配更新数据
    public final static String STR_GET_PRODUCTUPDATE = "Product_Webapi/getProductUpdate";//板块搭配更新数据
    public final static String STR_GET_ProductOtherImg = "Product_Webapi/getProductOtherImg";//获取产品其他图片
    public final static String STR_GET_PRODUCTTYPE = "Product_Webapi/getProductType";//获取板块类型
    /**
     * The prefixes on the Event_Webapi names vary; for example, STR_GET_sendEventSupplies hits a
     * send action. Only the string value shows which action is called.
     */
    public final static String STR_GET_GrandOrderValue = "Event_Webapi/getGrandOrderValue";//获取报名面值
    public final static String STR_GET_EventShareQRCode = "Event_Webapi/getEventShareQRCode";//获取大单分享二维码
    public final static String STR_shareEventGrandOrder = "Event_Webapi/shareEventGrandOrder";//大单分享
    public final static String STR_GET_sendEventSupplies = "Event_Webapi/sendEventSupplies";//领取物料
    public final static String STR_GET_ActivEvent = "Event_Webapi/getActivEvent";//官网活动
    public final static String STR_GET_EventCourse = "Event_Webapi/getEventCourse";//课程大集合
    public final static String STR_GET_EventSupplies = "Event_Webapi/getEventSupplies";//获取物料
    public final static String STR_GET_EventList = "Event_Webapi/getEventList";//获取大单列表
    public final static String STR_GET_EventInfo = "Event_Webapi/getEventInfo";//获取活动详情
    public final static String STR_GET_EventShareImg = "Event_Webapi/getEventShareImg";//获取大单图片
    public final static String STR_GET_MyEventData = "Event_Webapi/getMyEventData";//获取个人合作数据
    public final static String STR_GET_EventGroupInfo = "Event_Webapi/getEventGroupInfo";//获取合作详情
    public final static String STR_GET_SubGroupEventData = "Event_Webapi/getSubGroupEventData";//获取合作人员大单数据
    public final static String STR_GET_ORDERLISTBYCUSTOMERID = "Order_Webapi/getOrderListByCustomerID";//根据客户ID获取订单
    public final static String STR_GET_PRODUCTSAME = "Product_Webapi/getProductSame";//组合产品搭配推荐
    public final static String STR_GET_SHOPPINGQUESTION = "Product_Webapi/getShoppingQuestion";
    /**
     * Routed to Order_Webapi rather than Product_Webapi, as is STR_GET_ProductUserRemark further
     * down.
     */
    public final static String STR_GET_ProductSpecO = "Order_Webapi/getProductSpec";//共用规格
    public final static String STR_GET_PRODUCTFAV = "Product_Webapi/getProductFav";//获取产品收藏数据
    public final static String STR_GET_PRODUCTSHAREIMG = "Product_Webapi/getProductShareImg";//产品分享图
    public final static String STR_GET_CASESHAREIMG = "Case_Webapi/getCaseShareImg";//案例分享图
    public final static String STR_GET_TEMPLATESHAREIMG = "Template_Webapi/getTemplateShareImg";//板块分享图
    public final static String STR_GET_RECORDITEM = "Customer_Webapi/getRecordItem";//客户页面
    public final static String STR_GET_ORDERINFO = "Order_Webapi/getOrderInfo";//获取订单信息
    public final static String STR_ADD_ORDER = "Order_Webapi/addOrder";//添加订单
    public final static String STR_SEND_ADDWITNESS = "Witness_Webapi/addWitness";//发布见证（晒图）
    public final static String STR_WITNESS_COMMENT = "Witness_Webapi/WitnessComment";//发布评论
    /**
     * Version markers such as getOrderListV2 and getOrderItemV3 are part of the action name itself
     * and are separate from the V2 prefix field above.
     */
    public final static String STR_GET_OrderListV2 = "Order_Webapi/getOrderListV2";//获取订单list
    public final static String STR_GET_SMS = "Login_Webapi/sms";//获取验证码
    public final static String STR_GET_RSG = "Login_Webapi/rsg";//获取注册验证码
    public final static String STR_GET_PASSWORDBACK = "Login_Webapi/getPasswordBack";//忘记密码
    public final static String STR_GET_CMSTYPELIST = "Cms_Webapi/getCmsTypeList";//获取文章类型
    public final static String STR_GET_OrderTypeListV2 = "Order_Webapi/getOrderTypeListV2";//获取订单种类
    public final static String STR_GET_INTEGRALRANKING = "User_Webapi/getIntegralRanking";//获取积分
    public final static String STR_GET_SHOPINTEGRALRANKING = "User_Webapi/getShopIntegralRanking";//获取门店积分
    public final static String STR_GET_MEMBERLIST = "User_Webapi/getMemberList";//获取员工列表
    public final static String STR_GET_CHECKMEMBERLIST = "User_Webapi/getCheckMemberlist";//获取员工列表
    public final static String STR_GET_OrderItemV3 = "Order_Webapi/getOrderItemV3";//获取订单详情
    public final static String STR_EDIT_ORDER = "Order_Webapi/editOrder";//修改订单
    public final static String STR_DEL_CUSTOMER = "Customer_Webapi/delCustomer";//删除意向客户
    public final static String STR_GET_CUSTOMERRECORD = "Customer_Webapi/getCustomerRecord";//获取意向客户打印记录信息
    public final static String STR_CUSTOMERRECORDQUIT = "Customer_Webapi/customerRecordQuit";//退出打印页面
    public final static String STR_CHANGE_MEMBERSTATUS = "User_Webapi/changeMemberStatus";//审核员工
    public final static String STR_CHANGE_MEMBERLEAVE = "User_Webapi/changeMemberLeave";//修改员工离职状态
    public final static String STR_GET_ProductVideoByTypeID = "Product_Webapi/getProductVideoByTypeID";//获取要求规格以及带有的视频
    public final static String STR_EDIT_CUSTOMER = "Customer_Webapi/editCustomer";//编辑意向客户
    public final static String STR_ADD_CUSTOMER = "Customer_Webapi/addCustomer";//添加客户
    public final static String STR_EDIT_CUSTOMERRECORD = "Customer_Webapi/editCustomerRecord";//修改留图对象名字
    public final static String STR_GET_CUSTOMERITEM = "Customer_Webapi/getCustomerItem";//获取客户列表
    public final static String STR_GET_CUSTOMERRECORDLIST = "Customer_Webapi/getCustomerRecordList";//获取客户打印记录列表
    public final static String STR_GET_CASECASELIST = "Case_Webapi/getCaseCaseList";//案例中相似案例
    public final static String STR_GET_MYCASELIST = "User_Webapi/getMyCaseList";//我的作品快捷入口
    public final static String STR_GET_CaseFav = "Case_Webapi/getCaseFav";//获取案例中的收藏列表
    public final static String STR_SEND_CaseFavOffLine = "Case_Webapi/caseFavOffLine";//案例收藏离线同步
    public final static String STR_EDIT_CASEINFO = "Case_Webapi/editCaseInfo";//编辑作品图片
    public final static String STR_SEND_CaseCAD = "Case_Webapi/sendCaseCAD";//保存作品图片
    public final static String STR_SEND_PRODUCTCAD = "Product_Webapi/sendProductCAD";//发送产品CAD
    public final static String STR_GET_CaseAttr = "Case_Webapi/getCaseAttr";//获取案例中的筛选
    public final static String STR_SAVE_CaseAttr = "Case_Webapi/saveCaseAttr";//保存案例中的筛选配置
    public final static String STR_SAVE_CaseSearchtxt = "Case_Webapi/saveCaseSearchtxt";//搜索案例
    public final static String STR_GET_CaseUpdate = "Case_Webapi/getCaseUpdate";//获取案例更新信息
    public final static String STR_GET_CaseShare = "Case_Webapi/caseShare";//作品分享(APP)
    public final static String STR_GET_PRODUCTATTR = "Product_Webapi/getProductAttr";//获取选中的产品属性
    public final static String STR_SAVE_Witness = "Witness_Webapi/saveWitness";//找灵感，插入见证
    public final static String STR_GET_WITNESSLIST = "Witness_Webapi/getWitnessList";//获取作品中评论
    public final static String STR_GET_MYWITNESSLIST = "Witness_Webapi/getMyWitnessList";//获取我的见证列表
    public final static String STR_GET_WITNESSFAVLIST = "Witness_Webapi/getWitnessFavList";//获取见证中的灵感
    /**
     * The double underscore after STR is part of the identifier, and every reference must spell it
     * that way.
     */
    public final static String STR__GET_WITNESSSHAREIMG = "Witness_Webapi/getWitnessShareImg";//灵感中分享图生成
    public final static String STR_SAVE_ProductAttr = "Product_Webapi/saveProductAttr";//保存选中的产品属性
    public final static String STR_SAVE_ProductSearchtxt = "Product_Webapi/saveProductSearchtxt";//保存搜索产品属性
    public final static String STR_SAVE_TemplateCollocation = "Template_Webapi/saveTemplateCollocation";//保存三人组
    public final static String STR_DEL_COMMENT = "Witness_Webapi/delComment";//解散三人组时删掉评论
    public final static String STR_GET_CUSTOMERLIST = "Customer_Webapi/getCustomerList";//获取意向客户列表
    public final static String STR_CHECK_CUSTOMER = "Customer_Webapi/checkCustomer";//查重

    public final static String STR_GET_CHECKVERSION = "Public_Webapi/checkVersion";//获取APP版本更新
    public final static String STR_GET_PRODUCTSHARE = "Product_Webapi/productShare";//产品分享
    public final static String STR_GET_SONLEVELLIST = "Customer_Webapi/getSonLevelList";//获取意向客户级别列表
    public final static String STR_ADD_CUSTOMERFOOTER = "Customer_Webapi/addCustomerFooter";//打印脚页
    public final static String STR_SEND_PRODUCTFAVOFFLINE = "Product_Webapi/productFavOffLine";//产品收藏同步
    public final static String STR_DELWITNESS = "Witness_Webapi/delWitness";//删除见证
    /**
     * The name says SEND and CaseUpdate, but the string points at getCaseImgUpdate. It is a
     * different action from getCaseUpdate, which STR_GET_CaseUpdate holds.
     */
    public final static String STR_SEND_CaseUpdate = "Case_Webapi/getCaseImgUpdate";//案例中图片更新
    public final static String STR_WITNESSFAV = "Witness_Webapi/witnessFav";//灵感的收藏
    /**
     * Named as a GET constant, but its action is delMyMsg. Reading uses the separate STR_GET_MYMSG
     * with getMyMsg.
     */
    public final static String STR_GET_MYDYMSG = "User_Webapi/delMyMsg";//删除我的信息
    public final static String STR_GET_MYMSG = "User_Webapi/getMyMsg";//我的信息
    public final static String STR_WITNESSGIVEUP = "Witness_Webapi/witnessGiveUp";//灵感的la黑放弃
    public final static String STR_SHARE_COLLOCATION = "Template_Webapi/shareCollocation";//模板板块搭配图片
    public final static String STR_GET_CUSTOMERINFO = "Customer_Webapi/getCustomerInfo";//通过客户id获取客户信息
    public final static String STR_GET_COURSELIST = "Course_Webapi/getCourseList";//课程列表
    public final static String STR_GET_COURSEINFO = "Course_Webapi/getCourseInfo";//获取默认课程
    public final static String STR_SEND_COURSEPROGESS = "Course_Webapi/sendCourseProgess";//同步课程进度
    public final static String STR_ADD_CASECLICK = "Case_Webapi/addCaseClick";//记录点击案例
    public final static String STR_ADD_COURSECLICK = "Course_Webapi/addCourseClick";//记录点击课程
    public final static String STR_LIKE_COURSE = "Course_Webapi/likeCourse";//收藏课程
    public final static String STR_GET_ScoreUserInfoV2 = "Score_Webapi/getScoreUserInfoV2";//获取积分信息
    public final static String STR_GET_ScoreLevelUserInfo = "Score_Webapi/getScoreLevelUserInfo";//获取积分等级排行
    public final static String STR_share_ScoreItem = "Score_Webapi/shareScoreItem";//分享
    public final static String STR_SET_ScoreUser = "Score_Webapi/setScoreUser";//修改用户参与状态
    public final static String STR_sendScoreTaskEvent = "Score_Webapi/sendScoreTaskEvent";//记录分享动作
    public final static String STR_GET_NewProductCaseWitness = "Public_Webapi/getNewProductCaseWitness";//新版首页更新内容
    public final static String STR_GET_LEVELLIST = "Public_Webapi/getLevelList";//获取级别列表
    public final static String STR_GET_JOBTITLE = "Public_Webapi/getJobTitle";//获取职位列表
    public final static String STR_GET_WITNESSTOPICLIST = "Witness_Webapi/getWitnessTopicList";//见证修行专题列表
    public final static String STR_ADD_FEEDBACK = "User_Webapi/addFeedback";//问题反馈
    public final static String STR_GET_ADDWITNESSTOPIC = "Witness_Webapi/addWitnessTopic";//获取添加专题
    public final static String STR_GET_TAGWITNESSLIST = "Witness_Webapi/getTagWitnessList";//添加专题时的推荐列表
    public final static String STR_GET_PushWitnessTopicList = "Witness_Webapi/getPushWitnessTopicList";//获取推送列表
    public final static String STR_GET_CmsShareImg = "Cms_Webapi/getCmsShareImg";//推送的文章的分享
    public final static String STR_CUSTOMER_RECORDSTART = "Customer_Webapi/customerRecordStart";//开启实时访问留图
    public final static String STR_CUSTOMER_RECORDEND = "Customer_Webapi/customerRecordEnd";//关闭实时访问留图
    public final static String STR_GET_CUSTOMERRECORDBYTCUSTOMERIDV2 = "Customer_Webapi/getCustomerRecordBytCustomerIDV2";//根据客户id获得打印记录
    public final static String STR_ADD_PRODUCTCLICK = "Product_Webapi/addProductClick";//记录点击产品
    /**
     * Named ADD, but routed to the action getProductHTMLContent.
     */
    public final static String STR_ADD_PRODUCTHTMLCONTENT = "Product_Webapi/getProductHTMLContent";//获取产品HTML内容
    public final static String STR_GET_ProductUserRemark = "Order_Webapi/getProductUserRemark";//获取已经输入的产品备注
    public final static String STR_GET_MYCASEDRAFTLIST = "Case_Webapi/getMyCaseDraftList";//获取草稿列表
    public final static String STR_SEND_BACKCASE = "Case_Webapi/backCase";//退出案例拍摄后案例提交服务器
    public final static String STR_GET_ADDCASE = "Case_Webapi/addCase";//添加案例

    /**
     * The only path in this class under Temp_Webapi, which is a different controller from
     * Template_Webapi and Case_Webapi.
     */
    public final static String STR_GET_ADDCASESITE = "Temp_Webapi/getAddCaseSite";//添加拍摄的案例
    public final static String STR_EDIT_HEADIMG = "User_Webapi/editHeadImg";//上传自拍图
    /**
     * Lacks the STR_ prefix shared by the other endpoint constants, and its action is in snake
     * case, so a search by prefix will miss it.
     */
    public final static String UP_LOGIN_LOG = "User_Webapi/up_login_log";//记录登录信息
    public final static String STR_GET_CITYCODE = "Public_Webapi/getCityCode";//获取城市编码
    public final static String STR_EDIT_ADDCASE = "Case_Webapi/editCase";//修改案例
    public final static String STR_GET_CASEIMGATTR = "Case_Webapi/getCaseImgAttr";//获取案例图片属性
    public final static String STR_SHAREWITNESS = "Witness_Webapi/shareWitness";//见证分享
    public final static String STR_COURSE_SHARE = "Course_Webapi/courseShare";//课程分享
    public final static String STR_removeAccount = "User_Webapi/removeAccount";//注销账号

    /**
     * Its action puts the verb second (topicGetWitnessList), unlike getWitnessList held by
     * STR_GET_WITNESSLIST.
     */
    public final static String STR_GET_TOPIC_WITNESSLIST = "Witness_Webapi/topicGetWitnessList";//获取考题答案列表


}
