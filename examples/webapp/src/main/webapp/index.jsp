<%@ taglib prefix="crsTag" uri="/crsTaglib.tld"%>
<html>
<head><title>CRS example</title></head>
<body>
<crsTag:crsClientConfigurationView module="SHOP" version="1.0" />
</body>
</html>
