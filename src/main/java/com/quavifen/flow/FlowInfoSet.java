package com.quavifen.flow;

import java.util.Collection;

/**
 * A set of flow infos, all added to the message context when the flow reaches it.
 */
public interface FlowInfoSet {

    Collection<FlowInfo> getAll();
}
