/*
 * Room access to the categories table: insert, delete, clear, and the full list either read at
 * once or as LiveData that re-emits after each change.
 */
package com.quavonia.memo.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface CategoryDao {
    /**
     * Replaces the row with the same id, so a renamed category keeps its id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertCategory(CategoryEntity categoryEntity);

    @Delete
    void deleteCategory(CategoryEntity categoryEntity);

    /**
     * Only the categories table is touched; notes keep their categoryId values.
     */
    @Query("DELETE FROM categories")
    void deleteAll();

    @Query("SELECT * FROM categories")
    List<CategoryEntity> getAllCategories();

    @Query("SELECT * FROM categories")
    LiveData<List<CategoryEntity>> getAllCategoriesLive();
}
