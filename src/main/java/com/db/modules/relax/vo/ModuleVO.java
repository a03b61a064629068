/*
 * Adds a child list to Module so IndexPageUtil can return a tree. A leaf gets an empty list there,
 * not null.
 */
package com.db.modules.relax.vo;

import com.db.modules.relax.entity.Module;

import java.util.List;

/**
 * Module plus its child modules
 */
public class ModuleVO extends Module {

    private List<ModuleVO> children;

    public List<ModuleVO> getChildren() {
        return children;
    }

    public void setChildren(List<ModuleVO> children) {
        this.children = children;
    }
}
