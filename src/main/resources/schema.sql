-- 日程安排 database (H2). Run once per JVM on first use: it creates what is missing and seeds
-- the organizations and users that sign-in and the user picker need.
CREATE TABLE IF NOT EXISTS organization (
    org_id VARCHAR(40) PRIMARY KEY,
    org_name VARCHAR(100)
);
CREATE TABLE IF NOT EXISTS users (
    user_id INT PRIMARY KEY,
    user_name VARCHAR(40) NOT NULL UNIQUE,
    user_password VARCHAR(40),
    user_realname VARCHAR(40),
    user_sex VARCHAR(2),
    user_email VARCHAR(100)
);
CREATE TABLE IF NOT EXISTS user_org (
    user_id INT NOT NULL REFERENCES users(user_id),
    org_id VARCHAR(40) NOT NULL REFERENCES organization(org_id),
    PRIMARY KEY (user_id, org_id)
);
CREATE TABLE IF NOT EXISTS schedular (
    schedular_id INT AUTO_INCREMENT PRIMARY KEY,
    planner_id INT,
    executor_id INT,
    request_id INT,
    topic VARCHAR(200),
    place VARCHAR(200),
    begin_time TIMESTAMP,
    end_time TIMESTAMP,
    type VARCHAR(40),
    essentiality VARCHAR(40),
    content VARCHAR(4000),
    is_leisure INT,
    is_public_affair INT,
    status INT,
    is_history INT,
    is_open INT,
    partner VARCHAR(200)
);
CREATE TABLE IF NOT EXISTS schedular_remind (
    remind_id INT AUTO_INCREMENT PRIMARY KEY,
    schedular_id INT NOT NULL REFERENCES schedular(schedular_id) ON DELETE CASCADE,
    remind_begin_time TIMESTAMP,
    remind_end_time TIMESTAMP,
    interval_type VARCHAR(10),
    remind_interval INT,
    is_sys INT,
    is_email INT,
    is_message INT
);
CREATE TABLE IF NOT EXISTS ratify_advice (
    advice_id INT AUTO_INCREMENT PRIMARY KEY,
    schedular_id INT NOT NULL REFERENCES schedular(schedular_id) ON DELETE CASCADE,
    ratifier_id INT,
    advice VARCHAR(4000)
);
-- 通知: written by other parts of the office system; status 1 once arranged.
CREATE TABLE IF NOT EXISTS notic (
    notic_id INT AUTO_INCREMENT PRIMARY KEY,
    notic_planner_id INT,
    executor_id INT,
    topic VARCHAR(200),
    place VARCHAR(200),
    begin_time TIMESTAMP,
    end_time TIMESTAMP,
    source VARCHAR(200),
    content VARCHAR(4000),
    status INT DEFAULT 0
);
CREATE TABLE IF NOT EXISTS notepaper (
    notepaper_id INT AUTO_INCREMENT PRIMARY KEY,
    user_id INT,
    content VARCHAR(4000),
    time TIMESTAMP
);
MERGE INTO organization KEY (org_id) VALUES ('1', '办公室'), ('2', '财务部');
MERGE INTO users KEY (user_id) VALUES
    (1, 'admin', 'admin', '管理员', 'M', 'admin@localhost'),
    (2, 'zhangsan', 'zhangsan', '张三', 'M', 'zhangsan@localhost'),
    (3, 'lisi', 'lisi', '李四', 'F', 'lisi@localhost'),
    (4, 'wangwu', 'wangwu', '王五', 'M', 'wangwu@localhost');
MERGE INTO user_org KEY (user_id, org_id) VALUES (1, '1'), (2, '1'), (3, '1'), (4, '2');
