-- Seed data for the parts directory database "qipei" (sample data, all names made up).
-- Build: sqlite3 target/generated-res/raw/qipei < src/main/sql/qipei.sql

-- Local user record and user actions: filled by the app at run time.
CREATE TABLE t_user (imsi TEXT, regcity TEXT, clientname TEXT, mobile TEXT, companyname TEXT, address TEXT, businessscope TEXT, companysize TEXT, companyphone TEXT, contactman TEXT, qqcode TEXT, realusedcity TEXT, userpic TEXT);
CREATE TABLE t_useraction (businessid TEXT, actiontype TEXT, addtime TEXT, phonenumber TEXT, bussinesstype TEXT, business_mini TEXT, major_business TEXT);

-- Car classes (first tab).
CREATE TABLE qi_t_car_class (id TEXT, mc TEXT, sx INTEGER);
INSERT INTO qi_t_car_class VALUES ('11', '轿车', 1);
INSERT INTO qi_t_car_class VALUES ('12', '货车', 2);
INSERT INTO qi_t_car_class VALUES ('13', '客车', 3);

-- Countries per car class (fid = car class id).
CREATE TABLE qi_t_car_country (id TEXT, mc TEXT, fid TEXT, sx INTEGER);
INSERT INTO qi_t_car_country VALUES ('22', '日系', '11', 2);
INSERT INTO qi_t_car_country VALUES ('21', '德系', '11', 1);
INSERT INTO qi_t_car_country VALUES ('23', '美系', '11', 3);
INSERT INTO qi_t_car_country VALUES ('24', '国产', '12', 1);
INSERT INTO qi_t_car_country VALUES ('25', '欧系', '12', 2);
INSERT INTO qi_t_car_country VALUES ('26', '国内品牌', '13', 1);
INSERT INTO qi_t_car_country VALUES ('27', '合资品牌', '13', 2);

-- Brands per country (c_id = country id).
CREATE TABLE qi_t_car_brand (id TEXT, mc TEXT, c_id TEXT, sx INTEGER);
INSERT INTO qi_t_car_brand VALUES ('41', '莱茵星', '21', 1);
INSERT INTO qi_t_car_brand VALUES ('42', '黑森豹', '21', 2);
INSERT INTO qi_t_car_brand VALUES ('43', '易北河', '21', 3);
INSERT INTO qi_t_car_brand VALUES ('44', '樱岚', '22', 1);
INSERT INTO qi_t_car_brand VALUES ('45', '富岳', '22', 2);
INSERT INTO qi_t_car_brand VALUES ('46', '密湖', '23', 1);
INSERT INTO qi_t_car_brand VALUES ('47', '燕山重卡', '24', 1);
INSERT INTO qi_t_car_brand VALUES ('48', '太行重卡', '24', 2);
INSERT INTO qi_t_car_brand VALUES ('49', '北海卡车', '25', 1);
INSERT INTO qi_t_car_brand VALUES ('50', '长风客车', '26', 1);
INSERT INTO qi_t_car_brand VALUES ('51', '华旅客车', '27', 1);

-- Business <-> brand links (shbh = business id, ppbh = brand id). No id column on purpose.
CREATE TABLE qi_t_business_carbrand (shbh TEXT, ppbh TEXT, sx INTEGER);
INSERT INTO qi_t_business_carbrand VALUES ('1002', '41', 2);
INSERT INTO qi_t_business_carbrand VALUES ('1003', '41', 1);
INSERT INTO qi_t_business_carbrand VALUES ('1001', '41', 3);
INSERT INTO qi_t_business_carbrand VALUES ('1004', '42', 1);
INSERT INTO qi_t_business_carbrand VALUES ('1005', '44', 1);
INSERT INTO qi_t_business_carbrand VALUES ('1001', '44', 2);
INSERT INTO qi_t_business_carbrand VALUES ('1002', '46', 1);
INSERT INTO qi_t_business_carbrand VALUES ('1006', '47', 1);
INSERT INTO qi_t_business_carbrand VALUES ('1003', '47', 2);
INSERT INTO qi_t_business_carbrand VALUES ('1006', '49', 1);
INSERT INTO qi_t_business_carbrand VALUES ('1004', '50', 1);
INSERT INTO qi_t_business_carbrand VALUES ('1005', '51', 1);

-- Parts businesses.
CREATE TABLE qi_t_business (id TEXT, mc TEXT, mcjc TEXT, zy TEXT, fw TEXT, dh TEXT, sj TEXT, fzr TEXT, qq TEXT, dz TEXT, sjbzxx TEXT, pic BLOB, level INTEGER, sftj INTEGER, tjsx INTEGER, admin_hangye TEXT, admin_guobie TEXT, admin_pinpai TEXT, admin_shunxu INTEGER);
INSERT INTO qi_t_business VALUES ('1001', '鑫达汽配城', '鑫达', '德系原厂配件、轮胎', '轮胎、刹车片、机油、发动机配件批发零售', '0311-81234567,0311-81234568', '13912345678,13812345678', '王经理', '2851234567', '河北省石家庄市桥西区汽配大道88号', '全年无休，支持送货上门', X'89504E470D0A1A0A0000000D4948445200000020000000100802000000F862EA0E0000001D4944415478DA63B8A0A84853C4306AC1A805A3168C5A306AC150B00000E572241F7B58FB400000000049454E44AE426082', 5, 1, 1, '801', '811', '821', 1);
INSERT INTO qi_t_business VALUES ('1002', '恒通汽车配件', '恒通', '底盘件、悬挂件', '减震器、球头、摆臂、转向拉杆', '0311-82345678', '13923456789', '李先生', '2852345678', '河北省石家庄市长安区中华北大街16号', '整车底盘配件齐全', X'89504E470D0A1A0A0000000D4948445200000020000000100802000000F862EA0E0000001D4944415478DA63D09B674F53C4306AC1A805A3168C5A306AC150B00000F2DE161F9AB44ED30000000049454E44AE426082', 3, 1, 2, '801', '812', '821', 2);
INSERT INTO qi_t_business VALUES ('1003', '顺安轮胎行', '顺安', '轮胎、轮毂', '各品牌轿车及货车轮胎，四轮定位', '0311-83456789,0311-83456790', '', '赵师傅', '2853456789', '河北省保定市竞秀区东风路21号', '补胎换胎随到随修', NULL, 3, 0, NULL, '802', '811', '822', 1);
INSERT INTO qi_t_business VALUES ('1004', '广源汽车电器', '广源', '汽车电器、蓄电池', '启动机、发电机、蓄电池、空调压缩机', '0311-84567890', '13934567890,13734567890', '刘女士', '2854567890', '河北省石家庄市裕华区槐安路55号', '电器维修与批发', X'89504E470D0A1A0A0000000D4948445200000020000000100802000000F862EA0E0000001D4944415478DA63A8B6DF4A53C4306AC1A805A3168C5A306AC150B00000046FDE1F0D476BD50000000049454E44AE426082', 1, 1, 3, '802', '812', '822', 2);
INSERT INTO qi_t_business VALUES ('1005', '永盛滤清器经销部', '永盛', '三滤、保养件', '空气滤、机油滤、燃油滤、雨刮片', '0531-85678901', '13945678901', '陈先生', '2855678901', '山东省济南市历下区经十路300号', '保养套餐批发价', X'89504E470D0A1A0A0000000D4948445200000018000000100802000000834628C20000001A4944415478DA637876428E2A8861D4A05183460D1A35883204009CD9B21F8AAFF5710000000049454E44AE426082', 2, 0, NULL, '801', '811', '822', 3);
INSERT INTO qi_t_business VALUES ('1006', '宏发车灯', '宏发', '车灯总成', '大灯、尾灯、雾灯、转向灯', '0532-86789012', '13956789012', '孙老板', '2856789012', '山东省青岛市市北区重庆南路9号', '货车灯具专营', NULL, 4, 0, NULL, '802', '812', '821', 3);

-- Admin ordering tables used by the keyword search.
CREATE TABLE t_admin_hangye (id TEXT, sx INTEGER);
INSERT INTO t_admin_hangye VALUES ('801', 1);
INSERT INTO t_admin_hangye VALUES ('802', 2);
CREATE TABLE t_admin_guobie (id TEXT, sx INTEGER);
INSERT INTO t_admin_guobie VALUES ('811', 1);
INSERT INTO t_admin_guobie VALUES ('812', 2);
CREATE TABLE t_admin_pinpai (id TEXT, sx INTEGER);
INSERT INTO t_admin_pinpai VALUES ('821', 1);
INSERT INTO t_admin_pinpai VALUES ('822', 2);

-- Splash picture.
CREATE TABLE qi_t_sys_splashpic (id TEXT, pic BLOB, sortnum INTEGER);
INSERT INTO qi_t_sys_splashpic VALUES ('1', X'89504E470D0A1A0A0000000D4948445200000020000000300802000000FFCEEF380000002F4944415478DAEDCD410900000804B04B62456B1ACB143E84C1FE4BF59C8A4020100804028140201008040281E053B02862FE6A1664CB6C0000000049454E44AE426082', 1);

-- About us.
CREATE TABLE qi_t_sys_about (logopic BLOB, profile TEXT, companyname TEXT, versionvalidbegin TEXT, versionvalidend TEXT, contactman TEXT, contactphone TEXT, serviceqq TEXT, businessemail TEXT, website TEXT);
INSERT INTO qi_t_sys_about VALUES (X'89504E470D0A1A0A0000000D4948445200000020000000200802000000FC18EDA3000000294944415478DAEDCDB10900000803B0FE8FC77A42AF701002D9939D9C8A402010080402814020F81214E85CF04C73A0C6E60000000049454E44AE426082', '汽配通讯录收录本地汽配商家、汽修厂和物流公司，帮助车主和商户快速查找联系方式。', '华冀信息技术有限公司', '2014', '2016', '张经理', '0311-87654321,13987654321', '2859876543', 'service@example.com', 'http://www.example.com');

-- Help.
CREATE TABLE qi_t_sys_help (question TEXT, answer TEXT, sortnum INTEGER);
INSERT INTO qi_t_sys_help VALUES ('如何拨打商家电话？', '在商家详情页点击电话或手机号码即可拨打。', 2);
INSERT INTO qi_t_sys_help VALUES ('如何查找汽配商家？', '在首页依次选择车型、国别和品牌，或在搜索框输入关键字。', 1);
INSERT INTO qi_t_sys_help VALUES ('如何更新数据？', '进入设置中的数据更新，按提示下载最新数据。', 3);

-- Areas: type '1' province, '2' city, '3' county.
CREATE TABLE qi_t_area (area_no TEXT, area_name TEXT, area_type TEXT, area_parent_no TEXT);
INSERT INTO qi_t_area VALUES ('130000', '河北省', '1', '0');
INSERT INTO qi_t_area VALUES ('130100', '石家庄市', '2', '130000');
INSERT INTO qi_t_area VALUES ('130102', '长安区', '3', '130100');
INSERT INTO qi_t_area VALUES ('130104', '桥西区', '3', '130100');
INSERT INTO qi_t_area VALUES ('130600', '保定市', '2', '130000');
INSERT INTO qi_t_area VALUES ('130602', '竞秀区', '3', '130600');
INSERT INTO qi_t_area VALUES ('130606', '莲池区', '3', '130600');
INSERT INTO qi_t_area VALUES ('370000', '山东省', '1', '0');
INSERT INTO qi_t_area VALUES ('370100', '济南市', '2', '370000');
INSERT INTO qi_t_area VALUES ('370102', '历下区', '3', '370100');
INSERT INTO qi_t_area VALUES ('370103', '市中区', '3', '370100');
INSERT INTO qi_t_area VALUES ('370200', '青岛市', '2', '370000');
INSERT INTO qi_t_area VALUES ('370202', '市南区', '3', '370200');
INSERT INTO qi_t_area VALUES ('370203', '市北区', '3', '370200');
