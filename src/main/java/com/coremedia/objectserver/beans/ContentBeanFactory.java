package com.coremedia.objectserver.beans;

import com.coremedia.cap.content.Content;

import java.util.List;

/**
 * An object capable of creating {@link ContentBean content beans}.
 */
public interface ContentBeanFactory {
    /**
     * AbstractContentBeanFactory returns null for null and throws IllegalArgumentException for a
     * type without a definition.
     */
    ContentBean createBeanFor(Content content);

    List createBeansFor(List contents);
}
