/*
 * Exposes the categories table to screens through the shared database: a live list for observers,
 * plus insert and delete that run on the calling thread, which AppDatabase allows on the main
 * thread.
 */
package com.quavonia.memo.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.quavonia.memo.database.AppDatabase;
import com.quavonia.memo.database.CategoryDao;
import com.quavonia.memo.database.CategoryEntity;

import java.util.List;

public class CategoryViewModel extends AndroidViewModel {
    private final CategoryDao mCategoryDao;

    public CategoryViewModel(@NonNull Application application) {
        super(application);
        // The DAO is taken once from the process-wide database.
        mCategoryDao = AppDatabase.getInstance(application).categoryDao();
    }

    public LiveData<List<CategoryEntity>> getAllCategories() {
        return mCategoryDao.getAllCategoriesLive();
    }

    /**
     * Returns the row id; an entity with an existing id replaces that row.
     */
    public long insertCategory(CategoryEntity categoryEntity) {
        return mCategoryDao.insertCategory(categoryEntity);
    }

    public void deleteCategory(CategoryEntity categoryEntity) {
        // Notes that point at this category are left as they are.
        mCategoryDao.deleteCategory(categoryEntity);
    }
}
