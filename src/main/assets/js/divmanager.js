(function ($) {
    if (!$) return;
    $('img').hide();
    $('*').filter(function () {
        return $(this).css('background-image') !== 'none';
    }).css('background-image', 'none');
})(window.jQuery);
