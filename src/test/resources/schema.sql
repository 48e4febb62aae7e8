CREATE TABLE Article (
    id VARCHAR(36) PRIMARY KEY,
    title VARCHAR(255),
    hits INT
);
