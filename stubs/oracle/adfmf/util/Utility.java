package oracle.adfmf.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

import oracle.adfmf.framework.exception.AdfException;

/**
 * Stand-in for MAF: the framework logger, string helpers and the run-time connections, read at
 * each call from the connections XML in the file that the system property adfmf.connections names.
 */
public class Utility {
	public static final String CONNECTIONS_PROPERTY = "adfmf.connections";

	public static final Logger FrameworkLogger = Logger.getLogger("oracle.adfmf.framework");

	public static boolean isNotEmpty(String value) {
		return value != null && !value.isEmpty();
	}

	public static String bytesToString(byte[] bytes) {
		return new String(bytes, StandardCharsets.UTF_8);
	}

	public static XmlAnyDefinition getConnections() {
		String file = System.getProperty(CONNECTIONS_PROPERTY);
		if (file == null) {
			return new XmlAnyDefinition("References");
		}
		try (InputStream in = new FileInputStream(file)) {
			return (XmlAnyDefinition) KXmlUtil.loadFromXml(in, XmlAnyDefinition.class, "References");
		} catch (IOException e) {
			throw new AdfException(e.toString(), "ERROR");
		}
	}

	public static XmlAnyDefinition getConnection(String name) {
		return getConnections().getChildDefinition("Reference", "name", name);
	}
}
