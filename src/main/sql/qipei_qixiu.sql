-- Seed data for the repair-shop database "qipei_qixiu" (sample data, all names made up).
-- Build: sqlite3 target/generated-res/raw/qipei_qixiu < src/main/sql/qipei_qixiu.sql

-- Repair categories: top level has fid '2'; levels 2, 3 and 4 hang below the first top entry.
CREATE TABLE qi_t_qixiu_class (id TEXT, mc TEXT, fid TEXT, sx INTEGER);
INSERT INTO qi_t_qixiu_class VALUES ('501', '汽车维修', '2', 1);
INSERT INTO qi_t_qixiu_class VALUES ('502', '汽车美容', '2', 2);
INSERT INTO qi_t_qixiu_class VALUES ('503', '配件销售', '2', 3);
INSERT INTO qi_t_qixiu_class VALUES ('511', '发动机维修', '501', 1);
INSERT INTO qi_t_qixiu_class VALUES ('512', '底盘维修', '501', 2);
INSERT INTO qi_t_qixiu_class VALUES ('521', '轿车发动机', '511', 1);
INSERT INTO qi_t_qixiu_class VALUES ('522', '货车发动机', '511', 2);
INSERT INTO qi_t_qixiu_class VALUES ('531', '发动机大修', '521', 1);
INSERT INTO qi_t_qixiu_class VALUES ('532', '日常保养', '521', 2);
INSERT INTO qi_t_qixiu_class VALUES ('533', '故障诊断', '521', 3);

-- Shop <-> level-4 category links (shbh = shop id, ppbh = category id). No id column on purpose.
CREATE TABLE qi_t_qixiu_carbrand (shbh TEXT, ppbh TEXT, sx INTEGER);
INSERT INTO qi_t_qixiu_carbrand VALUES ('2001', '531', 1);
INSERT INTO qi_t_qixiu_carbrand VALUES ('2003', '531', 2);
INSERT INTO qi_t_qixiu_carbrand VALUES ('2002', '531', 3);
INSERT INTO qi_t_qixiu_carbrand VALUES ('2004', '532', 1);

-- Repair shops.
CREATE TABLE qi_t_qixiu (id TEXT, mc TEXT, mcjc TEXT, zy TEXT, fw TEXT, dh TEXT, sj TEXT, fzr TEXT, qq TEXT, dz TEXT, sjbzxx TEXT, pic BLOB, level INTEGER);
INSERT INTO qi_t_qixiu VALUES ('2001', '鸿运汽修厂', '鸿运', '发动机大修、变速箱维修', '发动机大修、变速箱、电路检修、保养', '0311-87112233,0311-87112234', '13911223344,13811223344', '周师傅', '2861122334', '河北省石家庄市桥西区维修街6号', '一类维修资质', X'89504E470D0A1A0A0000000D4948445200000020000000200802000000FC18EDA30000002A4944415478DAEDCD410900000804B06B617F5318CF143E84C1FE4BF59C8A402010080402814020F8122CD45DC44C234CD9100000000049454E44AE426082', 3);
INSERT INTO qi_t_qixiu VALUES ('2002', '速达汽车快修', '速达', '快修快保', '换油保养、刹车维修、轮胎更换', '0311-87223344', '13922334455', '吴先生', '2862233445', '河北省石家庄市长安区建设北大街80号', '30分钟快修', NULL, 5);
INSERT INTO qi_t_qixiu VALUES ('2003', '锦程汽车服务中心', '锦程', '钣金喷漆', '钣金、喷漆、事故车修复', '0312-87334455', '', '郑经理', '2863344556', '河北省保定市莲池区裕华东路12号', '保险定点', NULL, 1);
INSERT INTO qi_t_qixiu VALUES ('2004', '安驰汽车养护', '安驰', '汽车养护', '洗车、打蜡、内饰清洗', '0311-87445566', '13944556677,13744556677', '冯女士', '2864455667', '河北省石家庄市裕华区体育南大街33号', '会员洗车优惠', NULL, 2);
