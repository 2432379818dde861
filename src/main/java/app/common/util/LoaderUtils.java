package app.common.util;

/** The loader-animation helpers (showLoader, hideLoader, start/stopLoaderAnimation) under the name most screens use; they live in AppUtils2. */
public class LoaderUtils extends AppUtils2 {
}
