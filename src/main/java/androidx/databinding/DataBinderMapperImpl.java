package androidx.databinding;

/**
 * The app's root binding mapper, the class the data binding compiler generates per app and
 * DataBindingUtil loads by this name: it merges the app's own mapper (the layouts of
 * com.excel.mlearn.excelearn) with the mappers that mapper depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.excel.mlearn.excelearn.DataBinderMapperImpl());
    }
}
