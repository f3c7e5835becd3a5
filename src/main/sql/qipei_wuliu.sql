-- Seed data for the logistics database "qipei_wuliu" (sample data, all names made up).
-- Build: sqlite3 target/generated-res/raw/qipei_wuliu < src/main/sql/qipei_wuliu.sql

-- Logistics categories: top level has fid '4'; levels 2 and 3 hang below the first top entry.
CREATE TABLE qi_t_WuLiu_class (id TEXT, mc TEXT, fid TEXT, sx INTEGER);
INSERT INTO qi_t_WuLiu_class VALUES ('701', '零担专线', '4', 1);
INSERT INTO qi_t_WuLiu_class VALUES ('702', '整车运输', '4', 2);
INSERT INTO qi_t_WuLiu_class VALUES ('703', '同城配送', '4', 3);
INSERT INTO qi_t_WuLiu_class VALUES ('711', '华北专线', '701', 1);
INSERT INTO qi_t_WuLiu_class VALUES ('712', '华东专线', '701', 2);
INSERT INTO qi_t_WuLiu_class VALUES ('721', '石家庄至北京', '711', 1);
INSERT INTO qi_t_WuLiu_class VALUES ('722', '石家庄至天津', '711', 2);

-- Company <-> level-3 category links (shbh = company id, ppbh = category id). No id column on purpose.
CREATE TABLE qi_t_WuLiu_carbrand (shbh TEXT, ppbh TEXT, sx INTEGER);
INSERT INTO qi_t_WuLiu_carbrand VALUES ('3002', '721', 1);
INSERT INTO qi_t_WuLiu_carbrand VALUES ('3001', '721', 2);
INSERT INTO qi_t_WuLiu_carbrand VALUES ('3003', '722', 1);

-- Logistics companies.
CREATE TABLE qi_t_WuLiu (id TEXT, mc TEXT, mcjc TEXT, zy TEXT, fw TEXT, dh TEXT, sj TEXT, fzr TEXT, qq TEXT, dz TEXT, sjbzxx TEXT, pic BLOB, level INTEGER);
INSERT INTO qi_t_WuLiu VALUES ('3001', '鑫运通物流', '鑫运通', '零担专线', '石家庄至北京零担、汽配件托运', '0311-88112233,0311-88112234', '13988112233', '韩经理', '2871122334', '河北省石家庄市桥西区物流园A区3号', '每日发车', X'89504E470D0A1A0A0000000D4948445200000020000000200802000000FC18EDA3000000294944415478DAEDCDA10D00000803B01D8C45F23B5720489AD437D5732A028140201008040281E04BB03987784C8B7379EB0000000049454E44AE426082', 4);
INSERT INTO qi_t_WuLiu VALUES ('3002', '恒畅货运站', '恒畅', '整车运输', '整车、零担、汽配件托运', '0311-88223344', '13922113344,13822113344', '杨先生', '2872233445', '河北省石家庄市长安区物流园B区8号', '', NULL, 2);
INSERT INTO qi_t_WuLiu VALUES ('3003', '捷程速运', '捷程', '同城配送', '同城配送、送货上门', '0311-88334455', '', '朱女士', '2873344556', '河北省石家庄市新华区物流园C区1号', '当日达', NULL, 3);
