/*
 * A note as one Room row and one serializable backup object: texts, created and modified dates,
 * star, category id and trash flag, all set by a single constructor.
 */
package com.quavonia.memo.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.Date;

/**
 * One note. Id 0 lets Room pick a new id on insert; category 0 means uncategorised. Serializable,
 * as backups write notes as Java objects.
 */
@Entity(tableName = "notes")
public class NoteEntity implements Serializable {
    /**
     * Held fixed so backups written earlier still deserialize while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    @PrimaryKey(autoGenerate = true)
    private int id;
    private String title;
    private String content;
    private Date createdDate;
    private Date modifiedDate;
    private boolean star;
    private int categoryId;
    /**
     * Room stores this boolean as 0 or 1, which is what the trash = :trash queries compare
     * against.
     */
    private boolean trash;

    /**
     * Title, content and dates have no setters, so EditorViewModel builds a new entity to change
     * them; star, category and trash change in place.
     */
    public NoteEntity(int id, String title, String content, Date createdDate, Date modifiedDate,
                      boolean star, int categoryId, boolean trash) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.star = star;
        this.categoryId = categoryId;
        this.trash = trash;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }

    public boolean getStar() {
        return star;
    }

    /**
     * Setters change only this object; callers persist it by inserting it again.
     */
    public void setStar(boolean star) {
        this.star = star;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public boolean getTrash() {
        return trash;
    }

    public void setTrash(boolean trash) {
        this.trash = trash;
    }
}
