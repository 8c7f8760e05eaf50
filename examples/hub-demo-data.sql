-- Demo rows for the hub's database: module SHOP 1.0 needs a database resource and the orders
-- service. '*' stands for any build, environment, module, server or jvm. Run it from the
-- project's folder: it first creates the tables that are absent.

RUNSCRIPT FROM 'src/main/resources/com/synetec/crs/hub/svc/persist/crs-schema.sql';

DELETE FROM MODULE_REQUIREMENTS WHERE MODULE_NAME = 'SHOP';
DELETE FROM RESOURCE_DATA WHERE RESOURCE_NAME IN ('database', 'orders');
DELETE FROM SERVICES WHERE NAME = 'orders';
DELETE FROM SERVERS WHERE ID = 1;

INSERT INTO SERVERS (ID, BASE_URL) VALUES (1, 'http://localhost:9090');
INSERT INTO SERVICES (NAME, VERSION, URL_CONTEXT, URL_SUFFIX, DEFAULT_SERVER_ID, CURRENT_BUILD)
    VALUES ('orders', '2.0', 'orders', 'ws', 1, '15');

-- any build of SHOP 1.0 needs both; build 7 needs only the database, with a larger pool
INSERT INTO MODULE_REQUIREMENTS (MODULE_NAME, MODULE_VERSION, MODULE_BUILD, RESOURCE_NAME, RESOURCE_VERSION, RESOURCE_BUILD, OVERRIDES) VALUES
    ('SHOP', '1.0', '*', 'database', '1.0', '*', NULL),
    ('SHOP', '1.0', '*', 'orders', '2.0', '*', NULL),
    ('SHOP', '1.0', '7', 'database', '1.0', '*', 'poolSize=50;');

-- the most specific context wins: environment, then module, server and jvm
INSERT INTO RESOURCE_DATA (RESOURCE_NAME, RESOURCE_VERSION, RESOURCE_TYPE, RESOURCE_BUILD, ATTRIBUTE, ATTRIBUTE_VALUE, ENVIRONMENT, MODULE, SERVER, JVM) VALUES
    ('database', '1.0', 'jdbc', '*', 'url', 'jdbc:h2:mem:shop', '*', '*', '*', '*'),
    ('database', '1.0', 'jdbc', '*', 'url', 'jdbc:postgresql://db-dev/shop', 'DEV', '*', '*', '*'),
    ('database', '1.0', 'jdbc', '*', 'url', 'jdbc:postgresql://db-prod/shop', 'PROD', '*', '*', '*'),
    ('database', '1.0', 'jdbc', '*', 'poolSize', '10', '*', '*', '*', '*'),
    ('database', '1.0', 'jdbc', '*', 'poolSize', '20', 'DEV', 'SHOP', '*', '*'),
    ('database', '1.0', 'jdbc', '*', 'user', 'shop', '*', '*', '*', '*'),
    ('database', '1.0', 'jdbc', '*', 'user', 'shop_batch', 'DEV', '*', '*', 'batch'),
    ('orders', '2.0', 'service', '*', 'endpointURL', '$CRS{service.defaultBaseUrl}/orders-2.0-$CRS{service.currentBuild}/ws', '*', '*', '*', '*');
