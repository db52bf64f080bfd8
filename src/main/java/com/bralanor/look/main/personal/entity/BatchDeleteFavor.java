/*
 * Holds one favorite to delete, identified by target id, type and user id.
 */
package com.bralanor.look.main.personal.entity;

import java.util.Objects;

public class BatchDeleteFavor {

    public long targetId;
    public int type;
    public long userId;

    public BatchDeleteFavor(long targetId, int type, long userId) {
        this.targetId = targetId;
        this.type = type;
        this.userId = userId;
    }

    /**
     * Two instances are equal only when all three fields match, and hashCode uses the same fields,
     * so a HashSet keeps one entry per target, type and user.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BatchDeleteFavor deleteFavor = (BatchDeleteFavor) o;
        return targetId == deleteFavor.targetId &&
                type == deleteFavor.type &&
                userId == deleteFavor.userId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(targetId, type, userId);
    }
}
