/*
 * Passes each emitted list of documents unchanged to the fragment's adapter through submitList; no
 * sorting or empty-list handling happens here, unlike in the country search collector.
 */
package ru.telvolin.biometry.sdk.feature.document.chooseDocument.ui;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;

public final class DocumentAdapterCollector implements FlowCollector {
   public final ChooseDocumentFragment fragment;

   public DocumentAdapterCollector(ChooseDocumentFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object emit(Object value, Continuation completion) {
      List documents = (List) value;
      this.fragment.adapter.submitList(documents);
      return Unit.INSTANCE;
   }
}
