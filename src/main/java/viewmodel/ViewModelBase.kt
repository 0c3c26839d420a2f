package viewmodel

import androidx.lifecycle.ViewModel

/** A view model holding a model of type [M]. */
abstract class ViewModelBase<M> : ViewModel()
