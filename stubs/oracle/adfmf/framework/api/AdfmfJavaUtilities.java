package oracle.adfmf.framework.api;

/**
 * Stand-in for MAF: the stand-in runs a single feature.
 */
public class AdfmfJavaUtilities {
	public static final String FEATURE_ID = "stubs.feature";

	public static String getFeatureId() {
		return FEATURE_ID;
	}
}
