package oracle.adfmf.framework.api;

/**
 * Stand-in for MAF: the stand-in runs a single feature.
 */
public class AdfmfJavaUtilities {
	public static String getFeatureId() {
		return "stubs.feature";
	}
}
