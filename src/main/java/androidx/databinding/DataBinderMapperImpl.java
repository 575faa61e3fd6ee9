package androidx.databinding;

/**
 * The merged mapper DataBindingUtil instantiates by this name. It registers the app's own mapper,
 * which adds the library mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new vpn.android.huawei.DataBinderMapperImpl());
  }
}
