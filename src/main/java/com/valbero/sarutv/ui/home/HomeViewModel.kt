/*
 * Holds the home screen's load state as LiveData, starting at Loading, and fills it from
 * HomeRepository.getHomeData inside viewModelScope. loadHomeData resets to Loading, then posts
 * Success only when the response's success flag is true, and Error otherwise; a failed Result
 * becomes Error with the exception's message or a fixed fallback.
 */
package com.valbero.sarutv.ui.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valbero.sarutv.data.repository.HomeRepository
import kotlinx.coroutines.launch

class HomeViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = HomeRepository(application)

    private val _uiState = MutableLiveData<HomeUiState>(HomeUiState.Loading)
    val uiState: LiveData<HomeUiState> = _uiState

    fun loadHomeData() {
        _uiState.value = HomeUiState.Loading
        viewModelScope.launch {
            val result = repository.getHomeData()
            result.onSuccess { apiResponse ->
                if (apiResponse.success) {
                    // Direct value assignment works here because viewModelScope runs on the main
                    // thread.
                    _uiState.value = HomeUiState.Success(apiResponse.data)
                } else {
                    _uiState.value = HomeUiState.Error("API response unsuccessful")
                }
            }.onFailure { throwable ->
                _uiState.value = HomeUiState.Error(throwable.localizedMessage ?: "Failed to fetch home data")
            }
        }
    }
}
