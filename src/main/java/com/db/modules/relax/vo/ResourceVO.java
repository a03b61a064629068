package com.db.modules.relax.vo;

import com.db.modules.relax.entity.Resource;

/**
 * Resource as the page route shows it.
 */
public class ResourceVO extends Resource {
}
