package renterix.me.data;

/**
 * A source that hands out items of type T page by page, pages being addressed by K.
 */
public interface PagedSource<T, K> {
}
