-- 发卡机构：机构号与中文名称（名称能被 BankIconUtil 识别出银行图标）。
PRAGMA user_version = 0;
CREATE TABLE Institution (
  instId TEXT PRIMARY KEY,
  nameCn TEXT NOT NULL
);
INSERT INTO Institution VALUES ('01000000', '中国邮政储蓄银行');
INSERT INTO Institution VALUES ('01020000', '中国工商银行');
INSERT INTO Institution VALUES ('01030000', '中国农业银行');
INSERT INTO Institution VALUES ('01040000', '中国银行');
INSERT INTO Institution VALUES ('01050000', '中国建设银行');
INSERT INTO Institution VALUES ('03010000', '交通银行');
INSERT INTO Institution VALUES ('03050000', '中国民生银行');
INSERT INTO Institution VALUES ('03080000', '招商银行');
INSERT INTO Institution VALUES ('03090000', '兴业银行');
INSERT INTO Institution VALUES ('04012900', '上海银行');
