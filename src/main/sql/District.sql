-- 行政区划：省（level 0）、市（level 1）、区县（level 2）。code 逐级加长，子级的 code 以父级的 code 开头；
-- gbCode 为 GB/T 2260 代码；pinYin 为大写全拼，城市列表按它分组排序。
PRAGMA user_version = 0;
CREATE TABLE District (
  code TEXT PRIMARY KEY,
  gbCode TEXT NOT NULL,
  parentCode TEXT,
  name TEXT NOT NULL,
  pinYin TEXT NOT NULL,
  level INTEGER NOT NULL
);
INSERT INTO District VALUES ('11', '110000', NULL, '北京市', 'BEIJING', 0);
INSERT INTO District VALUES ('31', '310000', NULL, '上海市', 'SHANGHAI', 0);
INSERT INTO District VALUES ('33', '330000', NULL, '浙江省', 'ZHEJIANG', 0);
INSERT INTO District VALUES ('44', '440000', NULL, '广东省', 'GUANGDONG', 0);
INSERT INTO District VALUES ('1101', '110100', '11', '北京市', 'BEIJING', 1);
INSERT INTO District VALUES ('3101', '310100', '31', '上海市', 'SHANGHAI', 1);
INSERT INTO District VALUES ('3301', '330100', '33', '杭州市', 'HANGZHOU', 1);
INSERT INTO District VALUES ('3302', '330200', '33', '宁波市', 'NINGBO', 1);
INSERT INTO District VALUES ('4401', '440100', '44', '广州市', 'GUANGZHOU', 1);
INSERT INTO District VALUES ('4403', '440300', '44', '深圳市', 'SHENZHEN', 1);
INSERT INTO District VALUES ('110101', '110101', '1101', '东城区', 'DONGCHENG', 2);
INSERT INTO District VALUES ('110102', '110102', '1101', '西城区', 'XICHENG', 2);
INSERT INTO District VALUES ('110108', '110108', '1101', '海淀区', 'HAIDIAN', 2);
INSERT INTO District VALUES ('310101', '310101', '3101', '黄浦区', 'HUANGPU', 2);
INSERT INTO District VALUES ('310104', '310104', '3101', '徐汇区', 'XUHUI', 2);
INSERT INTO District VALUES ('310115', '310115', '3101', '浦东新区', 'PUDONGXINQU', 2);
INSERT INTO District VALUES ('330102', '330102', '3301', '上城区', 'SHANGCHENG', 2);
INSERT INTO District VALUES ('330106', '330106', '3301', '西湖区', 'XIHU', 2);
INSERT INTO District VALUES ('330203', '330203', '3302', '海曙区', 'HAISHU', 2);
INSERT INTO District VALUES ('440104', '440104', '4401', '越秀区', 'YUEXIU', 2);
INSERT INTO District VALUES ('440106', '440106', '4401', '天河区', 'TIANHE', 2);
INSERT INTO District VALUES ('440304', '440304', '4403', '福田区', 'FUTIAN', 2);
INSERT INTO District VALUES ('440305', '440305', '4403', '南山区', 'NANSHAN', 2);
