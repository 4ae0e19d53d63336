package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name: the app's registry of data-binding layouts, as
 * the data-binding tool generates it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new io.velbetia.gamechanger.DataBinderMapperImpl());
  }
}
